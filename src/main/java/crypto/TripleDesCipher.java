package crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Both methods are stateless and share only the transformation, so text from encrypt decrypts with
 * the same key.
 */
public final class TripleDesCipher {

    private static String transformation = "DESede/ECB/PKCS5Padding";

    public static String encrypt(String key, String plainText) {

        String cipherText = null;

        try{

            // Key bytes use the platform default charset; a length DESede rejects makes init
            // throw, giving null.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "DESede");

            Cipher cipher = Cipher.getInstance(transformation);

            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            byte[] encodedBytes = cipher.doFinal(plainText.getBytes());

            // NO_WRAP keeps the Base64 output on one line.
            cipherText = Base64.encodeToString(encodedBytes, Base64.NO_WRAP);

        }catch (Exception e){
            // failures yield null
        }

        // Null when any step threw, including a null key or text.
        return cipherText;

    }

    public static String decrypt(String key, String cipherText) {

        String decodedText = null;

        try {

            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "DESede");

            Cipher cipher = Cipher.getInstance(transformation);

            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            // Malformed Base64, a wrong key or bad padding throws here and yields null.
            byte[] decodedBytes = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));

            // Uses the default charset, matching getBytes in encrypt.
            decodedText = new String(decodedBytes);

        }catch (Exception e){
            // failures yield null
        }

        return decodedText;

    }

}
