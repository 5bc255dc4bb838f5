package support;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import app.calls.TrackingConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/** The stored route of RouteLocationTrackingService and the Keystore key that encrypts its token. */
public final class ServiceSupport {

    public static final String TOKEN_KEY_ALIAS = "dratero_route_token";

    /**
     * The route kept in the dratero_route_tracking preferences, or null when the id, URL or token
     * is missing or the token does not decrypt. The token is Base64 of the 12-byte GCM IV followed
     * by the ciphertext.
     */
    public static TrackingConfig loadRoute(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("dratero_route_tracking", Context.MODE_PRIVATE);
        String routeId = preferences.getString("route_id", null);
        String baseUrl = preferences.getString("base_url", null);
        String token = preferences.getString("token", null);
        if (TextUtils.isEmpty(routeId) || TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(token)) {
            return null;
        }
        try {
            byte[] combined = Base64.decode(token, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, tokenKey(), new GCMParameterSpec(128, combined, 0, 12));
            String accessToken = new String(cipher.doFinal(combined, 12, combined.length - 12), StandardCharsets.UTF_8);
            return new TrackingConfig(routeId, preferences.getString("route_name", "Live route"), baseUrl, accessToken);
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The AES key kept under one alias in the Android Keystore, made on first use. */
    public static SecretKey tokenKey() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key key = keyStore.getKey(TOKEN_KEY_ALIAS, null);
        if (key instanceof SecretKey) {
            return (SecretKey) key;
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(TOKEN_KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
