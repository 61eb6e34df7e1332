/*
 * Builds the encrypted parts of a request: construction gets a stored AES key and its
 * RSA-encrypted copy from SPHelper, creating both if either is missing, then AES-encrypts the
 * CommonUtils metadata with that key; setData encrypts a payload with the same stored key.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import android.text.TextUtils;
import android.util.Base64;

import com.solrafen.cleanfree.ramclean.freeram.util.CommonUtils;
import com.skyunion.android.base.utils.AesUtils;
import com.skyunion.android.base.utils.L;
import com.skyunion.android.base.utils.RSAUtils;
import com.skyunion.android.base.utils.SPHelper;

/**
 * @Description: 请求基类
 */

public abstract class BaseRequestModel {

    private String data;
    private String metadata = "";
    private String secretkey = "";


    /**
     * An Exception thrown during setup is caught and passed to L.log, so the constructor does not
     * throw it; secretkey and metadata keep whatever was assigned before the failure, or "".
     */
    public BaseRequestModel() {

        try {

            initMetaData();

        } catch (Exception e) {

            L.log(e.getMessage());
        }
    }

    /**
     * initPsw runs first because on first use it is what stores the random_password_key that the
     * metadata encryption then reads back.
     */
    private void initMetaData() {


        secretkey = initPsw();
        metadata = AesUtils.encrypt(SPHelper.getInstance().getString("random_password_key", ""), CommonUtils.getMetadata());

    }

    private String initPsw() {


        String rsa_psw = SPHelper.getInstance().getString("rsa_password_key", "");
        String random_psw = SPHelper.getInstance().getString("random_password_key", "");

        // Either value missing regenerates both, so the stored AES key and its encrypted copy stay
        // a matching pair.
        if (TextUtils.isEmpty(rsa_psw) || TextUtils.isEmpty(random_psw)) {

            String aes_sp_password = AesUtils.generateKey();

            // The AES key is saved before its RSA form is built; if that step throws, the
            // exception reaches the constructor's catch, rsa_password_key stays empty and the next
            // instance regenerates both.
            SPHelper.getInstance().putString("random_password_key", aes_sp_password);

            //预置公钥，通过rsa加密，注意使用正式公钥
            rsa_psw = Base64.encodeToString(RSAUtils.encryptByPublicKey(aes_sp_password.trim().getBytes(),
                    "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJVtWaurIGYPwGWTP9j5g1tbkVwtZvVWPM/QK8Chr+IFlzdyG2rlcamfb1HAx9XUBPWyGd7T3CR73IG24XatKacCAwEAAQ=="),
                    Base64.NO_WRAP).trim();

            SPHelper.getInstance().putString("rsa_password_key", rsa_psw);

        }

        return rsa_psw;
    }

    public void setData(String data) {


        // Null or empty input leaves data unchanged; the key is read from SPHelper at call time,
        // not kept from construction.
        if (!TextUtils.isEmpty(data)) {
            try {

                String random_psw = SPHelper.getInstance().getString("random_password_key", "");

                L.log("setData 加密前 data : " + data);

                this.data = AesUtils.encrypt(random_psw, data);

                L.log("setData 加密后 data ： " + this.data);

            } catch (Exception e) {

                // On failure data keeps its previous value, null if never set.
                L.log("设置data失败 ： " + e.getMessage());


            }
        }

    }


}
