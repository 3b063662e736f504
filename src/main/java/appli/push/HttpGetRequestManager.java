/*
 * Runs an HTTP GET against a URI as soon as the object is constructed, through the template in
 * HttpUtil. The constructor stores the uri and calls execute, which calls createRequest,
 * createHttpClient and createHttpContext in turn. The client step builds a DefaultHttpClient and
 * registers an https scheme on port 443 backed by BaseSSLSocketFactory. Callers read the results
 * afterwards through the inherited getStatusCode and getContent.
 */
package appli.push;

import android.util.Log;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpGetRequestManager extends HttpUtil {

    private static final String TAG = HttpGetRequestManager.class.getSimpleName();
    /**
     * Set by createHttpClient and read by registScheme, so registScheme must run only after the
     * client exists.
     */
    private AbstractHttpClient abstractHttpClient = null;
    private String uri = null;

    public HttpGetRequestManager(String uri){
        Log.d(TAG, "uri = " + uri);
        // A null uri skips execute entirely, leaving the status code at 0 and the content null.
        if(uri != null){
            this.uri = uri;
            // uri has to be assigned before this call because createRequest reads it while execute
            // runs.
            execute();
        }
    }

    /* (非 Javadoc)
     * @see appli.push.HttpUtil#createRequest()
     */
    @Override
    protected HttpUriRequest createRequest() {
        HttpGet httpGet = null;
        try {
            httpGet = new HttpGet(uri);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return httpGet;
    }

    /* (非 Javadoc)
     * @see appli.push.HttpUtil#createHttpContext()
     */
    @Override
    protected HttpContext createHttpContext() {
        HttpContext httpContext = new BasicHttpContext();
        httpContext.setAttribute("http.protocol.version", HttpVersion.HTTP_1_1);
        httpContext.setAttribute("http.protocol.expect-continue", false);
        httpContext.setAttribute("http.protocol.content-charset", "UTF-8");
        return httpContext;
    }

    /* (非 Javadoc)
     * @see appli.push.HttpUtil#createHttpClient()
     */
    @Override
    protected AbstractHttpClient createHttpClient() {
        abstractHttpClient = new DefaultHttpClient();
        registScheme();
        return abstractHttpClient;
    }

    /**
     * https通信用のHTTPスキーマを登録します.
     */
    private void registScheme(){
        Scheme scheme = null;
        try{
            // 証明書KeyStoreの読み込み処理
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty key store, and that empty store is what
            // BaseSSLSocketFactory receives.
            keyStore.load(null, null);
            SSLSocketFactory sslSocketFactory = new BaseSSLSocketFactory(keyStore);
            if(sslSocketFactory != null){
                sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                scheme = new Scheme("https", sslSocketFactory, 443);
            }
        }catch(KeyStoreException e){
            e.printStackTrace();
        }catch(NullPointerException e){
            e.printStackTrace();
        }catch(CertificateException e){
            e.printStackTrace();
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // If any step above threw, no https scheme is registered and the client keeps its default
        // schemes.
        if(scheme != null){
            abstractHttpClient.getConnectionManager().getSchemeRegistry().register(scheme);
        }
    }
}
