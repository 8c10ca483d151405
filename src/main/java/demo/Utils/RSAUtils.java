/*
 * Encrypts UTF-8 text with the built-in RSA public key and decrypts Base64 cipher text with the
 * matching private key, both with PKCS#1 v1.5 padding. Each call builds a fresh Cipher and key
 * object, and text from encrypt comes back unchanged through decrypt.
 */
package demo.Utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the project's key pair: encrypt with the public key, decrypt with the private key.
 * Cipher text is Base64.
 */
public class RSAUtils {

    /**
     * Base64, without line breaks, of an X.509 encoded public key, as X509EncodedKeySpec in
     * encrypt expects.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC1lYdH0SCAWLcxkkZBXUP1QdQ2xANeOzvSo6SxvjG8FiK6PdBkB7dtFWzpiHhlKxOcy1eQZvmzMOIsQynPEXw/pnsYLyLHGtJfJit6c8sH7TA3QlZUazHiUN8wBFUZb2mZU1qfrhGw81UlT1QKgyZI9E5u5nVpUGgK3sCMbFmdMwIDAQAB";
    /**
     * Base64 of a PKCS#8 encoded private key, read by decrypt.
     */
    private static final String PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgLSStUESILSm1qXHKRZzuETYmFeN/BJ0AxGI948A8KijRB+EpjHEla30PGWe95CxInHmXEoX4mUX1Ns+gWm4mpUBb0FtJ+tptpgIdlg2y7sA9blarzxGLePNaJzApDU9lTVQAznkBdGSd+xErFhFTCPHOuEBer0Uh5afQyRkTqucJlkJW2lOvVYLUJFnRIvmG3ZWnR0U9YyqKfBAe9AQ7mGXb3BGLlOK5/2G5rYP7tW22LZTHd7yOjmZ7yWFwGjvbUGJ5+c1V0Aespszp8JN/NhFfsn8VqHR2Helj3Z1LI8sDNeT97SwZVblaeFSHQ+WO58do8ATa8fk5zgi+9sZlbMZpk++PJC4yQhJfeLsINHRGpG/U/+UFKW74rty1tx0jLZjGkUQo0sffb6uZatlcXeAoTGWw3mWs+cqzJzFcrLDdJajvb0okvlU3uxZBaOwecOEJB+vv2vCyV1nlqgyroiWIO0FoIuNjziUrTRqf1FPIFmjEQ1E1S0qHz8KgV4Chh9osLrXROk3SLb1TiD63NiJJBMPoMsf2nU9F5iUe4gfncel3GSxQhAT3cREM2x+eb7N6n3Yy0dtca65qFEf77snpHOGMKkn+q07hu9oxFMqpvdctPgDcMhLJX3vAAbvprurBjfN906UmXeiAOjYWSoIbd3aV/OgKimn41uiXJhymu/0N7g6y6dfdgquyEmy/vdZhfd9e1TGkHmmfVh7jxy4UGK0gBtfZDpPObmIolkKP55yHHLbBat7Y9/ciyHJMVWSitNmqVGzUvFBCI4p4YJiJXOgWemzLBY";

    public static String encrypt(String text) throws Exception {
        // With PKCS#1 v1.5 padding, one doFinal takes at most the key's byte length minus 11 bytes
        // of input; longer text throws instead of being split.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP))));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.NO_WRAP))));
        // A wrong key or altered cipher text fails the padding check and throws.
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
