/*
 * Base for list screens that fetch their rows by a form POST. onCreateView inflates the subclass
 * layout, finds the list and calls loadData; a subclass then calls loadPostData, which disables
 * its views, posts on a worker thread, and on the UI thread re-enables them, parses the answer and
 * refreshes the controls. Row clicks flip the selected flag on the shared listItems.
 */
package com.prisalor.common.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prisalor.app.AppCore;
import com.prisalor.common.entities.CommonListEntity;
import com.prisalor.layout.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Base of the list screens, which post to the server. */
public abstract class CommonListFragment<T extends CommonListEntity> extends
        CommonBackgroundFragment {

    protected ViewGroup root;
    protected ListView listView;
    /**
     * Filled by subclasses; the click listener indexes it by list position, so it must match the
     * adapter's rows.
     */
    protected List<T> listItems = new ArrayList<T>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        root = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        initViews(root);
        // Runs after initViews, so listView exists when the data comes back.
        loadData();
        return root;
    }

    protected void initViews(ViewGroup root) {
        listView = root.findViewById(android.R.id.list);
    }

    protected abstract int getLayoutId();

    protected abstract String getRequestUrl();

    protected abstract void loadData();

    protected abstract List<WeakReference<View>> getViewsRef();

    /**
     * Returning true is what lets updateControlsWithData run; a false return leaves the controls
     * as they were.
     */
    protected abstract boolean tryParseData(String dataToParse);

    /**
     * Empty by default; it is called on the UI thread, and only after a successful parse.
     */
    protected void updateControlsWithData(Activity holdActivity) {
    }

    protected AppCore cacher() {
        return AppCore.getInstance();
    }

    protected void loadPostData(final Map<String, String> params) {
        // Disabled while the request runs, so an action can't be sent twice.
        final List<WeakReference<View>> viewsRef = getViewsRef();
        setViewsEnabled(viewsRef, false);
        // The request URL is the server_url resource followed by the subclass path.
        final String url = getString(R.string.server_url) + getRequestUrl();
        // Captured on the UI thread, because getActivity() returns null once the fragment is
        // detached.
        final Activity activity = getActivity();
        new Thread() {
            @Override
            public void run() {
                // Blocking network call, kept off the main thread, where Android forbids network
                // access.
                final String data = post(url, params);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Views are re-enabled whether the request succeeded or not.
                        setViewsEnabled(viewsRef, true);
                        // isAdded() skips parsing if the fragment left its activity while the
                        // request was out.
                        if (data != null && isAdded() && tryParseData(data)) {
                            updateControlsWithData(getActivity());
                        }
                    }
                });
            }
        }.start();
    }

    protected void initListViewListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the entity's flag changes; invalidateViews makes the adapter redraw the
                // tick from it.
                listItems.get(position).setSelected(!listItems.get(position).isSelected());
                listView.invalidateViews();
            }
        });
    }

    private static void setViewsEnabled(List<WeakReference<View>> viewsRef, boolean enabled) {
        for (WeakReference<View> viewRef : viewsRef) {
            viewRef.get().setEnabled(enabled);
        }
    }

    private String post(String url, Map<String, String> params) {
        try {
            String form = "";
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Keys are sent as they are and values are URL-encoded, with null sent as empty.
                // For example, {a: "x y", b: null} gives "&a=x+y&b=", and the leading "&" is cut
                // when the form is written.
                form += "&" + param.getKey() + "=" + URLEncoder.encode(
                        param.getValue() == null ? "" : param.getValue(), "UTF-8");
            }
            URLConnection connection = new URL(url).openConnection();
            // With output enabled, an HTTP connection sends a POST.
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.substring(1).getBytes("UTF-8"));
            // Reading the input sends the request and returns the whole body decoded as UTF-8.
            return new String(connection.getInputStream().readAllBytes(), "UTF-8");
        } catch (IOException e) {
            Log.e(TAG, url, e);
            // Null tells the UI callback that there is no data to parse.
            return null;
        }
    }
}
