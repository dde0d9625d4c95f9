/*
 * Builds a share-card footer from layout_share_footer, captioned with the app name, and finds the
 * content container inside a share card.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import dorvidor.app.pureweather.R;

public class ShareCardHelper {

    public static CardView createShareFooter(Context context) {
        // Inflated with a null parent, so the layout root's own layout_ attributes are not
        // applied.
        CardView shareFooter = (CardView) LayoutInflater.from(context).inflate(R.layout.layout_share_footer, null);
        TextView tvAppName = shareFooter.findViewById(R.id.tv_app_name);
        tvAppName.setText("扫码下载 「 " + context.getString(R.string.app_name) + " 」");
        return shareFooter;
    }

    public static LinearLayout getContentLayout(CardView shareCard) {
        // Returns null if the card has no view with id view_content.
        return shareCard.findViewById(R.id.view_content);
    }
}
