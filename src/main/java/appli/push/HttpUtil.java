/*
 * Template for a single blocking HTTP request: execute asks the subclass for the request, client
 * and context, runs the request, and records the result in two fields. statusCode and content are
 * the only outputs, and callers read them through getStatusCode and getContent after execute
 * returns. Subclasses call execute from their constructors, so any fields their create methods use
 * must be set before that call.
 */
package appli.push;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

public abstract class HttpUtil {

    private static final String TAG = HttpUtil.class.getSimpleName();
    public static final int SC_OK = 200;
    /**
     * Stays 0 when no request was made or when it failed before a response arrived.
     */
    private int statusCode = 0;
    /**
     * Set only for a 200 response; any other status leaves it null.
     */
    private InputStream content = null;

    /**
     * デフォルトのHttpClientクラスです。
     * @return
     */
    private AbstractHttpClient getDefaultHttpClient(){
        AbstractHttpClient abstractHttpClient = null;
        //TODO デフォルトHTTPクライアントの処理
        return abstractHttpClient;
    }

    /**
     * デフォルトのHttpContextクラスです。
     * @return
     */
    private HttpContext getDefaultHttpContext(){
        HttpContext httpContext = null;
        //TODO デフォルトHTTPコンテンツの処理
        return httpContext;
    }

    public InputStream getContent() {
        return content;
    }

    protected void execute(){

        HttpUriRequest httpUriRequest = createRequest();
        Log.d(TAG, "execute httpUriRequest = " + httpUriRequest);
        // A null request ends execute with statusCode still 0 and content null.
        if(httpUriRequest != null){
            AbstractHttpClient abstractHttpClient = createHttpClient();
            Log.d(TAG, "execute httpClient = " + abstractHttpClient);
            if(abstractHttpClient == null){
                abstractHttpClient = getDefaultHttpClient();
            }
            HttpContext httpContext = createHttpContext();
            Log.d(TAG, "execute httpContext = " + httpContext);
            if(httpContext == null){
                httpContext = getDefaultHttpContext();
            }
            try {
                // リクエストを実行
                HttpResponse httpResponse = abstractHttpClient.execute(httpUriRequest, httpContext);
                // A 404, for example, still records statusCode 404 but leaves content null, which
                // convertString treats as an empty body.
                statusCode = httpResponse.getStatusLine().getStatusCode();
                Log.d(TAG, "execute statusCode = " + statusCode);
                // HTTPステータスコードで場合分け
                switch(statusCode){
                // The stream is kept open and unread here; whoever calls getContent has to consume
                // it.
                case SC_OK:
                    // レスポンスボディを取得
                    HttpEntity httpEntity = httpResponse.getEntity();
                    // bodyを出力
                    content = httpEntity.getContent();
                    break;
                default:
                    break;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public int getStatusCode(){
        return statusCode;
    }

    protected abstract HttpUriRequest createRequest();

    /**
     * デフォルトのHttpClientをクラスを生成します。
     * @return
     */
    protected abstract AbstractHttpClient createHttpClient();

    /**
     * デフォルトのHttpContextのクラスを生成します。
     * @return
     */
    protected abstract HttpContext createHttpContext();
}
