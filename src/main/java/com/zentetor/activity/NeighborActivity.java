/*
 * Shows the owner's neighbours in a paged ListView with pull-to-refresh and load-more. loadLIT
 * posts a page number with a page size of 20. The first successful reply creates the adapter over
 * its list; later replies either replace the contents, for page 1, or append to them. page tracks
 * the last requested page and is stepped back when a later page fails, and loadCount tells the
 * first reply apart from later ones. AppValue.propLlt holds the owners of the latest reply, and
 * onLoadMore stops requesting pages once it is empty.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.zentetor.adapter.NeighborAdapter;
import com.zentetor.beans.lltxBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

/**
 * 邻居
 *
 */
@KActivity(R.layout.neighbor_list)
public class NeighborActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener {

    @KBind(R.id.list_neighbor)
    private ListView mlist_neighbor;
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    NeighborAdapter adapter;
    /**
     * Page numbers start at 1; onLoadMore increments this before each request.
     */
    int page = 1;
    /**
     * Count of successful replies so far; 0 means the adapter has not been created yet.
     */
    int loadCount = 0;
    private List<lltxBean.DataBean.OwnersBean> list;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        // Shows the spinner for the first load; the reply handler turns it off.
        mSwipe_container.setRefreshing(true);
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setOnLoadMoreListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        loadLIT(page, 20);
    }

    private void loadLIT(int p, int s) {
        String url = "http://app.example/community/api/owner/neighbors";
        String body = "page=" + p + "&rows=" + s;
        Client.sendPost(url, body, new Handler(msg -> {
            if (mSwipe_container.isRefreshing()) {
                mSwipe_container.setRefreshing(false);
            }
            lltxBean lltxBean = Json.toObject(msg.getData().getString("post"), com.zentetor.beans.lltxBean.class);
            if (lltxBean == null) {
                // On failure a page above 1 is rolled back so the next load-more asks for it
                // again; for example a failed page 3 leaves page at 2.
                if (p > 1) page = p - 1;
                mSwipe_container.setLoading(false);
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!lltxBean.isSuccess()) {
                if (p > 1) page = p - 1;
                mSwipe_container.setLoading(false);
                Utils.showOkDialog(this, lltxBean.getMessage());
                return false;
            }
            // Set before the list changes so onLoadMore can tell whether the latest page came back
            // empty.
            AppValue.propLlt = lltxBean.getData().getOwners();
            if (loadCount == 0) {
                // The first reply's list becomes the adapter's backing list, so the clear and
                // addAll calls below change what the adapter shows.
                list = lltxBean.getData().getOwners();
                adapter = new NeighborAdapter(this, list);
                mlist_neighbor.setAdapter(adapter);
            } else {
                // A refresh asks for page 1, which replaces the contents instead of appending to
                // them.
                if (p == 1) {
                    list.clear();
                }
                list.addAll(lltxBean.getData().getOwners());
                adapter.notifyDataSetChanged();
                mSwipe_container.setLoading(false);
            }
            loadCount++;

            return false;
        }));
    }

    @Override public void onRefresh() {
        // Waits 3 seconds, then restarts from page 1.
        new Handler().postDelayed(new java.lang.Runnable() {
            @Override public void run() {
                page = 1;
                loadLIT(page, 20);
            }
        }, 3000);
    }

    @Override public void onLoadMore() {
        // An empty latest page means there is no more data, so the load-more indicator is cleared
        // after 2 seconds without a request.
        if (AppValue.propLlt.size() == 0) {
            new Handler().postDelayed(() -> mSwipe_container.setLoading(false), (long) 2e3);
        } else {
            mSwipe_container.setLoadingContext(getResources().getString(R.string.mSwipe_zzjz));
            // After 2 seconds the next page is requested; at 20 rows per page, page 3 holds
            // entries 41 to 60.
            new Handler().postDelayed(() -> {
                page = page + 1;
                loadLIT(page, 20);
            }, (long) 2e3);
        }
    }
}
