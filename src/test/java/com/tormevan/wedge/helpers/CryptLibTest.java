package com.tormevan.wedge.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptLibTest {

    /**
     * The stored password is compared with a fresh encryption of the typed one, so the same text
     * must give the same result; it is real AES that the key and IV open again.
     */
    @Test
    public void encryptionIsStableAndReversible() throws Exception {
        CryptLib crypt = new CryptLib();
        String stored = crypt.encrypt("Secret1", "YOUR_ENCRYPTION_KEY", "YOUR_ENCRYPTION_IV");
        assertEquals(stored, crypt.encrypt("Secret1", "YOUR_ENCRYPTION_KEY", "YOUR_ENCRYPTION_IV"));
        assertNotEquals(stored, crypt.encrypt("Secret2", "YOUR_ENCRYPTION_KEY", "YOUR_ENCRYPTION_IV"));
        assertNotEquals("Secret1", stored);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest("YOUR_ENCRYPTION_KEY".getBytes(StandardCharsets.UTF_8)), "AES"),
                new IvParameterSpec(Arrays.copyOf("YOUR_ENCRYPTION_IV".getBytes(StandardCharsets.UTF_8), 16)));
        assertEquals("Secret1", new String(cipher.doFinal(Base64.decode(stored, Base64.NO_WRAP)), StandardCharsets.UTF_8));
    }
}
