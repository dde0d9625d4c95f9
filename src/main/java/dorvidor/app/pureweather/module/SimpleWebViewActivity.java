/*
 * Shows one web page whose URL comes from the intent extra that start sets. While a page loads the
 * top bar shows a loading title, and when it finishes it shows the page's own title. Links load
 * inside the same WebView, Back moves through its history before closing the screen, and the
 * WebView is destroyed with the activity.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.velrimex.widget.PureTopBar;

import dorvidor.app.pureweather.R;

/**
 * 通用 WebView 组件
 */
public class SimpleWebViewActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    PureTopBar mTopBar;
    @BindView(R.id.web_view)
    WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mTopBar.setTitleText("正在加载...");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning false lets this WebView load the link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mTopBar.setTitleText(view.getTitle());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWebView();
    }

    private void setupWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // LOAD_DEFAULT uses cached content according to the normal HTTP cache rules.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(webViewClient);

        // The key must match the one start writes. Without the extra, url is null.
        String url = getIntent().getStringExtra("dorvidor.app.pureweather.url");
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // 判断 webView 是否可以返回
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView's resources once the activity is torn down.
        mWebView.destroy();
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        intent.putExtra("dorvidor.app.pureweather.url", url);
        context.startActivity(intent);
    }

}
