/*
 * Sends an HTTP POST carrying an entity built by the caller as soon as the object is constructed.
 * It uses HttpUtil's execute template with a plain DefaultHttpClient and an empty
 * BasicHttpContext. Callers read the status and response stream afterwards through the inherited
 * getters.
 */
package appli.push;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpPostRequestManager extends HttpUtil{

    private static final String TAG = HttpPostRequestManager.class.getSimpleName();
    private String uri = null;
    private HttpEntity httpEntity = null;
    private AbstractHttpClient abstractHttpClient = null;

    public HttpPostRequestManager(String uri, HttpEntity entity){
        // Both uri and entity are required; if either is null no request runs and getStatusCode
        // stays 0.
        if(uri != null && entity != null){
            this.uri = uri;
            this.httpEntity = entity;
            execute();
        }
    }

    /* (非 Javadoc)
     * @see appli.push.HttpUtil#createRequest()
     */
    @Override
    protected HttpUriRequest createRequest() {
        HttpPost httpPost = null;
        try {
            // An invalid uri throws before setEntity is reached, so null is returned and execute
            // sends nothing.
            httpPost = new HttpPost(uri);
            httpPost.setEntity(httpEntity);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return httpPost;
    }

    /* (非 Javadoc)
     * @see appli.push.HttpUtil#createHttpClient()
     */
    @Override
    protected AbstractHttpClient createHttpClient() {
        abstractHttpClient = new DefaultHttpClient();
        return abstractHttpClient;
    }

    /* (非 Javadoc)
     * @see appli.push.HttpUtil#createHttpContext()
     */
    @Override
    protected HttpContext createHttpContext() {
        HttpContext httpContext = new BasicHttpContext();
        return httpContext;
    }
}
