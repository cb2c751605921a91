/*
 * Computes a 4-byte MAC over a byte buffer. The 16-byte key is split into two 8-byte DES keys.
 * Every 8-byte data block is XOR-chained into the running value and DES-encrypted with the first
 * half, and so is the padded last block. The result is then decrypted with the second half and
 * encrypted again with the first half. The XOR helpers serve this chaining, and DesTool supplies
 * each single-DES step.
 */
package com.braberen.yctridingsdk.util;

import android.util.Log;

/**
 * 专门的mac生成算法工具类
 */
public class MacTool {
	public static byte[]	IV	= new byte[8];

	/**
	 * 单字节异或
	 */
	public static byte byteXOR(byte src, byte src1) {

		return (byte) ((src & 0x000000FF) ^ (src1 & 0x000000FF));
	}

	/**
	 * 字节数组逐位异或，长度不同时返回null
	 */
	public static byte[] bytesXOR(byte[] src, byte[] src1) {
		int length = src.length;

		byte[] result = null;

		// Arrays of different lengths give null rather than a partial result, so callers must
		// check before using the output.
		if (length != src1.length)
			return null;

		result = new byte[length];

		for (int i = 0; i < length; i++) {
			result[i] = byteXOR(src[i], src1[i]);
		}

		return result;

	}

	/**
	 * @param Key
	 *            - - 用来加密的原始密钥,该密钥为明文16字节密钥
	 * @param InitData
	 *            - - 初始数据，一般为补码0000000000000000
	 * @param InData
	 *            - - 需要进行mac运算的原始数据
	 * @param InDataLen
	 *            - - 原始数据数据的长度
	 * @return mac 值 返回4个字节的mac
	 */
	public static byte[] YGTriDesMACAutoFix(byte[] Key, byte[] InitData, byte[] InData, int InDataLen) {
		byte[] LInitData = new byte[8];
		byte[] Tmp = new byte[8];
		byte[] KeyA = new byte[16];
		byte[] KeyB = new byte[16];
		byte[] KeyA_8 = new byte[8];
		byte[] KeyB_8 = new byte[8];
		byte[] LInitData_8 = new byte[8];

		Log.d("MAC", "InitData is :"
				+ CommonConvertor.byteToHex(InitData) + "InData IS:" + CommonConvertor.byteToHex(InData));

		// Key must hold at least 16 bytes and InitData at least 8. Only the first 8 bytes of the
		// KeyA and KeyB arrays are ever filled or used.
		System.arraycopy(InitData, 0, LInitData, 0, 8);
		System.arraycopy(Key, 0, KeyA, 0, 8);
		System.arraycopy(Key, 8, KeyB, 0, 8);

		int i = 0;
		for (i = 0; i < InDataLen / 8; i++) {
			for (int j = 0; j < 8; j++) {// bytes数组异或
				LInitData[j] = MacTool.byteXOR(LInitData[j], InData[i * 8 + j]);

			}
			System.arraycopy(KeyA, 0, KeyA_8, 0, 8);
			System.arraycopy(LInitData, 0, LInitData_8, 0, 8);

			LInitData = DesTool.encryptMode(KeyA_8, LInitData_8);

		}

		for (int k = 0; k < 8; k++) {
			Tmp[k] = 0;
		}
		// Padding always produces one more block. InDataLen 20 leaves 4 tail bytes, then 0x80 and
		// three zeros. InDataLen 16 leaves no tail, so the extra block is 0x80 followed by seven
		// zeros.
		System.arraycopy(InData, i * 8, Tmp, 0, InDataLen - (i) * 8);
		Tmp[InDataLen - (i) * 8] = (byte) 0x80;

		for (int j = 0; j < 8; j++) {
			LInitData[j] = MacTool.byteXOR(LInitData[j], Tmp[j]);
		}

		System.arraycopy(KeyA, 0, KeyA_8, 0, 8);
		System.arraycopy(LInitData, 0, LInitData_8, 0, 8);

		LInitData = DesTool.encryptMode(KeyA_8, LInitData_8);

		// Decrypting with the second key half and re-encrypting with the first is applied only to
		// the final chained value, not to every block.
		System.arraycopy(KeyB, 0, KeyB_8, 0, 8);
		System.arraycopy(LInitData, 0, LInitData_8, 0, 8);
		try {
			LInitData = DesTool.decryptMode(KeyB_8, LInitData_8);
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.arraycopy(KeyA, 0, KeyA_8, 0, 8);
		System.arraycopy(LInitData, 0, LInitData_8, 0, 8);

		LInitData = DesTool.encryptMode(KeyA_8, LInitData_8);

		byte[] result = new byte[4];// mac位数

		// Only the leftmost 4 bytes of the final 8-byte block form the MAC.
		System.arraycopy(LInitData, 0, result, 0, 4);
		Log.d("MAC", "MAC IS:" + CommonConvertor.byteToHex(result));
		return result;

	}

}
