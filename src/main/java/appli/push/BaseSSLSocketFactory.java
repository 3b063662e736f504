/*
 * Builds an Apache HttpClient SSL socket factory that trusts the certificates in the given
 * KeyStore. The constructor passes the store straight to the superclass, which may throw any of
 * the declared key and store errors.
 */
package appli.push;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * https通信用のSSLSocketFactoryです。渡されたKeyStoreの証明書を信頼します。
 */
public class BaseSSLSocketFactory extends SSLSocketFactory {

    public BaseSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
    }
}
