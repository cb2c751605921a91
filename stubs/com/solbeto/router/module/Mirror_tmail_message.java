package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

import standin.TmailMessageProvider;

/**
 * Routing table over the TmailMessageProvider stand-in (tmail://message).
 */
public final class Mirror_tmail_message implements IMirror {
    private final Object original = TmailMessageProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_tmail_message() throws Exception {
        mapping.put("/uploadfile_METHOD", original.getClass().getMethod("uploadFile", String.class, Object.class, Object.class));
        mapping.put("/uploadfile_AGRS", "temail,filePath,isCompress");
        mapping.put("/uploadfile_TYPES", "java.lang.String,java.lang.Object,java.lang.Object");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
