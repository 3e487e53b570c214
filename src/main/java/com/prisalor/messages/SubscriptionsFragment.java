/*
 * List fragment that loads a tab's subscriptions by posting to subscriptions.php, shows them
 * through a SubscriptionAdapter, and posts the selected ids back when the save button is tapped.
 * Loading and saving share loadPostData, and isSaving decides whether the response fills the list
 * or closes the activity with a toast. Every request carries the app code, tab id, platform and
 * device token, and the first load for each tab adds a firstRun flag remembered in StorageKeeper.
 * Background bitmaps go on the root view, partly transparent, instead of the window.
 */
package com.prisalor.messages;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prisalor.app.AppCore;
import com.prisalor.common.entities.CommonListEntity;
import com.prisalor.common.fragments.CommonListFragment;
import com.prisalor.layout.R;
import com.prisalor.parser.JsonParser;
import com.prisalor.storage.StorageKeeper;
import com.prisalor.utils.ApiUtils;
import com.prisalor.utils.CommonUtils;
import com.prisalor.utils.StringUtils;
import com.prisalor.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionsFragment extends CommonListFragment<CommonListEntity> {

    private Button saveButton;
    /**
     * Set by sendSavedStates and never cleared, so every response after a save takes the finishing
     * branch.
     */
    private boolean isSaving = false;

    @Override
    protected void initViews(ViewGroup root) {
        super.initViews(root);

        final View subscriptionsLineView = root.findViewById(R.id.subscriptions_line);
        subscriptionsLineView.setBackgroundColor(mUISettings.getFeatureTextColor());

        final TextView subscriptionsView = root.findViewById(R.id.subscriptions_text);
        subscriptionsView.setText(R.string.subscriptions_info);
        subscriptionsView.setTextColor(mUISettings.getFeatureTextColor());

        saveButton = root.findViewById(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSavedStates();
            }
        });

        // Tints the save button's background drawable with the configured button color.
        CommonUtils.overrideImageColor(mUISettings.getButtonBgColor(), saveButton.getBackground());
    }

    @Override
    protected String getRequestUrl() {
        return "subscriptions.php";
    }

    @Override
    protected void loadData() {
        final Map<String, String> params = new LinkedHashMap<String, String>();
        // The key is per tab; for tab id "7" it is "subscriptions.php7is_first_time".
        final String key = "subscriptions.php" + mTabId + "is_first_time";
        // The marker is stored before the request is sent, so firstRun=1 goes out at most once per
        // tab even if that request fails.
        if (StringUtils.isEmpty(StorageKeeper.instance().get(key))) {
            StorageKeeper.instance().put(key, "used");
            params.put("firstRun", "1");
        }
        loadPostData(params);
    }

    @Override
    protected void loadPostData(final Map<String, String> params) {
        // Adding these here rather than in loadData means save requests carry them too.
        params.put("app_code", cacher().getAppCode());
        params.put("tab_id", mTabId);
        params.put("platform", "android");
        params.put("devToken",
                AppCore.getInstance().getAppSettings().getDeviceToken(getActivity()));
        super.loadPostData(params);
    }

    @Override
    protected void initSettingsData() {
        super.initSettingsData();

        // Blur is switched on in the settings object that loadBackground later passes to the image
        // fetcher.
        mUISettings.setUseBlurEffect(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.subscriptions_list;
    }

    @Override
    protected List<WeakReference<View>> getViewsRef() {
        final List<WeakReference<View>> viewsRef = new ArrayList<WeakReference<View>>();
        // Only the save button is listed.
        viewsRef.add(new WeakReference<View>(saveButton));
        return viewsRef;
    }

    @Override
    protected boolean tryParseData(String dataToParse) {
        // Returns true whatever the parser yields, so an empty result still reaches
        // updateControlsWithData.
        listItems = JsonParser.getSubscriptions(dataToParse);
        return true;
    }

    @Override
    public void onBackgroundLoaded(Bitmap bitmap) {
        // Unlike the base class, the bitmap is set on the root view rather than the window.
        root.setBackgroundDrawable(new BitmapDrawable(bitmap));
        // An alpha of 243 out of 255 keeps the background about 95 percent opaque.
        root.getBackground().setAlpha(243);
    }

    @Override
    protected void updateControlsWithData(final Activity holdActivity) {
        super.updateControlsWithData(holdActivity);
        // The flag tells a load response from a save response, since both arrive through the same
        // path.
        if (!isSaving) {
            plugListView(holdActivity, listItems);
        } else {
            ViewUtils.showCustomToast(holdActivity.getApplicationContext(),
                    holdActivity.getString(R.string.successfully_saved));
            holdActivity.finish();
        }
    }

    private void plugListView(Activity holdActivity, final List<CommonListEntity> items) {
        // With no items the adapter is cleared so stale rows are not shown.
        if (ApiUtils.hasNotData(items)) {
            listView.setAdapter(null);
        } else {
            final Context context = holdActivity.getApplicationContext();
            final SubscriptionAdapter adapter = new SubscriptionAdapter(context,
                    ViewUtils.wrapWithItemSettings(items, mUISettings), mUISettings);

            listView.setAdapter(adapter);
            initListViewListener();
        }
    }

    private void sendSavedStates() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        // Selected ids form a bracketed list; for example, selected ids 3 and 5 give "[3,5]", and
        // none gives "[]".
        for (CommonListEntity item : listItems) {
            if (item.isSelected()) {
                // a comma is needed once anything follows the opening bracket
                if (sb.length() > 1) {
                    sb.append(",");
                }
                sb.append(item.getId());
            }
        }
        sb.append("]");

        final Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("subscriptions", sb.toString());
        // loadData is bypassed here, so a save never sends the firstRun flag.
        params.put("action", "save");
        // The flag must be set before the request so its response takes the save branch.
        isSaving = true;
        loadPostData(params);
    }
}
