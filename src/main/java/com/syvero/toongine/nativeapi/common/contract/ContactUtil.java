/*
 * Reads the device's contacts through the content resolver and returns them as a JSON array
 * string. getContactInfo resets the shared list, then either reads one contact by the given id or
 * walks every row of the contacts table. For each contact, getData queries the data rows carrying
 * that contact id, copies name, organization, phone, note, nickname and email values into one bean
 * by MIME type, and appends the bean to the list. The list is filled during a call and replaced at
 * the start of the next.
 */
package com.syvero.toongine.nativeapi.common.contract;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.TAppManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 通讯录的辅助类
 */
public class ContactUtil {
    /**
     * Holds the beans collected by the latest getContactInfo call.
     */
    public List<ContractBean> list;

    private Context context;

    /**
     * Obtained from TAppManager.getContext() rather than from the constructor's context argument.
     */
    private ContentResolver mResolver;

    public ContactUtil(Context context) {
        this.context = context;
        mResolver = TAppManager.getContext().getContentResolver();
    }

    /**
     * A null or empty id reads every contact; any other id yields a one-element array, because
     * getData adds its bean even when no data rows match.
     */
    public String getContactInfo(String id) throws JSONException {

        // A fresh list keeps beans from an earlier call out of this result.
        list = new ArrayList<>();
        if (!TextUtils.isEmpty(id)) {
            getData(new ContractBean(), id);
        } else {
            Cursor cursor = mResolver.query(ContactsContract.Contacts.CONTENT_URI,null, null, null, null);
            while (cursor.moveToNext()) {
                ContractBean contractBean = new ContractBean();
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                contractBean.setId(contactId);
                // Each contact's data rows are found by its CONTACT_ID.
                getData(contractBean, contactId);
            }
            // Closed only after the loop, since each iteration reads from this cursor.
            cursor.close();
        }
        Log.i("contactData", JsonConversionUtil.toJson(list));
        return JsonConversionUtil.toJson(list);
    }

    /**
     * Single-valued fields such as remark or nickname take the value of the last matching row,
     * while phone numbers and emails accumulate across rows.
     */
    private void getData(ContractBean contractBean, String contactId) {
        Cursor datacursor = mResolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Contactables.DATA1,
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                        ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                        ContactsContract.CommonDataKinds.Organization.TITLE
                },
                ContactsContract.Data.CONTACT_ID + "=?",
                new String[]{contactId}, null);

        while (datacursor.moveToNext()) {  // 遍历 DATA
            // Index 0 is DATA1 by its place in the projection; what it holds depends on the row's
            // MIME type, such as a number for phone rows or an address for email rows.
            String data1 = datacursor.getString(0);
            Log.e("ContactDebug", "data1:" + data1);
            String mimetype = datacursor.getString(1);

            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
                //familyName
                String familyName = datacursor.getString(datacursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
                contractBean.setLastName(familyName);
                //middleName
                String middleName = datacursor.getString(datacursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME));
                contractBean.setMiddleName(middleName);
                //givenName
                String givenName = datacursor.getString(datacursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                contractBean.setFirstName(givenName);
            }

            if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimetype)) {
                //公司
                String company = datacursor.getString(datacursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
                contractBean.setOrganization(company);
                //职位
                String jobTitle = datacursor.getString(datacursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
                contractBean.setTitle(jobTitle);
            }

            // Each phone row adds one entry, so a contact with two numbers gets a two-element
            // list.
            if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {//电话
                contractBean.getPhoneNumbers().add(data1);
            }

            if (ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(mimetype)) {//备注
                contractBean.setRemark(data1);
            }

            if (ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE.equals(mimetype)) {//昵称
                contractBean.setNickName(data1);
            }

            if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimetype)) {// 邮箱
                contractBean.getEmails().add(data1);
            }

        }
        // Released before the bean is stored.
        datacursor.close();
        // 添加Contact
        list.add(contractBean);
    }
}
