/*
 * Opens the web page route with a title, a title-visibility flag and a URL built from the path, so
 * the page follows the current server setting.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.business.net.ServerUrlBuilder;

public class WebPageLauncher {

    public static void open(Context context, String path, boolean showTitle, String title) {
        ARouter.getInstance().build("/web/CommonWebViewPage")
                .withString("title", title)
                .withString("html", ServerUrlBuilder.buildUrl(path))
                .withBoolean("showTitle", showTitle)
                .navigation(context);
    }
}
