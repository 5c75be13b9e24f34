package util;

import com.drabedex.day.video.maker.utils.MyApplication;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/** Key sent with the theme list request. */
public class SecurityUtil {
    /** SHA-256 of the package name, as 64 hex digits; it identifies the app, it is no secret. */
    public static String getKey() throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(MyApplication.instance.getPackageName().getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, digest));
    }
}
