package standin;

import android.content.Context;

import static standin.StandInActivity.params;

/**
 * Stand-in of the scan module, which this program does not hold (toon://scanProvider): the
 * scanner and a card's or group's QR code open the stand-in screen with what they were given.
 */
public class ScanProvider {

    public void openQRCodeActivity(Context context) {
        StandInActivity.open(context, "scanProvider", null, params(), null, null, null);
    }

    public void openQrCodeByCardNoOrGroupNo(Context context, Object feedId, Object cardNo, Object groupNo) {
        StandInActivity.open(context, "scanProvider", null, params("feedId", feedId, "cardNo", cardNo,
                "groupNo", groupNo), null, null, null);
    }
}
