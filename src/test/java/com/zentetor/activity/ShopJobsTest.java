/*
 * Robolectric tests for the shopping screens (shop types, goods detail, cart, orders, payment,
 * reviews and delivery addresses), run against a Backend rule and the Screens helpers. Private
 * helpers open the usual starting points and wait for their asynchronous data: a goods detail by
 * id, the home screen's cart tab, the order-list fragment and a filled address form. Each test can
 * then go straight to its taps and the backend records it checks. Some tests hold the server's
 * monitor while a screen is created or closed, so replies arrive after that lifecycle step; others
 * stop the server to reach the network-failure paths.
 */
package com.zentetor.activity;

import static com.wdcnys.Screens.row;
import static com.wdcnys.Screens.slide;
import static com.wdcnys.Screens.tap;
import static com.wdcnys.Screens.loaded;
import static com.wdcnys.Screens.next;
import static com.wdcnys.Screens.okDialog;
import static com.wdcnys.Screens.open;
import static com.wdcnys.Screens.text;
import static com.wdcnys.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cqxb.yecall.YETApplication;
import com.wdcnys.Backend;
import com.wdcnys.R;
import com.zentetor.beans.QTQBModle;
import com.zentetor.fragment.ComkmunityMallFragment;
import com.zentetor.fragment.QuoutientShoppingFragment;
import com.zentetor.utlis.AppValue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = YETApplication.class)
public class ShopJobsTest {
    /**
     * JUnit creates a new test instance per method, so every test gets its own Backend and reads
     * its collections by name through records, record and last.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // fish is static. -1 is the baseline that tells whether a screen changed it: a saved
        // address expects 1, a failed save expects it unchanged.
        AppValue.fish = -1;
        // ButterKnife re-enables clicks from a posted runnable, which a test's end can drop.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The field is private and static, so reflection sets it; true lets the first tap of this
        // test through even if the previous test ended with clicks disabled.
        debounce.set(null, true);
    }

    /**
     * Polls until the expandable list has an adapter with at least one group and returns it.
     * Callers use it both to wait for data and to count groups or children.
     */
    private static ExpandableListAdapter groups(View root, int id) throws Exception {
        ExpandableListView list = root.findViewById(id);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        return list.getExpandableListAdapter();
    }

    /**
     * row takes a flat position, which counts group headers as well as children, so the packed
     * (group, child) position is converted. groups is called first so the adapter exists before
     * the conversion.
     */
    private static View child(View root, int id, int group, int child) throws Exception {
        ExpandableListView list = root.findViewById(id);
        groups(root, id);
        return row(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
    }

    /**
     * The newest dialog may be either the support AlertDialog or the platform one; its positive
     * button is tapped in both cases, and any other dialog type fails the cast.
     */
    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        tap((d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)));
    }

    /**
     * The goods id is passed as the TJid extra. Polling until the name view is filled means the
     * detail request has answered before the caller taps anything.
     */
    private QuotientXQActivity goods(String id) throws Exception {
        QuotientXQActivity detail = Robolectric.buildActivity(QuotientXQActivity.class,
                new Intent().putExtra("TJid", id)).setup().get();
        waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.text_name).isEmpty());
        return detail;
    }

    /** Opens the goods' spec dialog from the given bottom button and confirms it. */
    private static void choose(Activity detail, int button) {
        // The main looper is idled after confirming, so work the dialog posted runs before the
        // caller looks for a started activity.
        tap(detail.findViewById(button));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.but_determine));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling commits pending fragment transactions before the content container is read; otherwise
     * a just-tapped tab may still show the old fragment.
     */
    private Fragment shown(FragmentActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    @Test
    public void theShopHomeListsShopTypesAndATypeOpensItsShops() throws Exception {
        QuotientHomeActivity home = Robolectric.setupActivity(QuotientHomeActivity.class);
        View page = shown(home).getView();
        loaded(page, R.id.tj_gridview);
        AdapterView<?> types = loaded(page, R.id.grad_type);
        // Tapping the first shop type must store its id in AppValue.Sptypebean and start the
        // business screen.
        tap(row(types, 0).findViewById(R.id.door_mang));

        Intent next = next(home);
        assertEquals(QuotientBusinessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", AppValue.Sptypebean);
    }

    @Test
    public void theShopHomeSearchFindsGoodsByName() throws Exception {
        QuotientHomeActivity home = Robolectric.setupActivity(QuotientHomeActivity.class);
        tap(shown(home).getView().findViewById(R.id.imag_search));
        QuotiQjSsActivity search = open(QuotiQjSsActivity.class, next(home));
        AdapterView<?> list = loaded(search.getWindow().getDecorView(), R.id.list_qjss);
        // Before anything is typed, the search list shows both goods.
        assertEquals(2, list.getAdapter().getCount());

        ((EditText) search.findViewById(R.id.quotient_but)).setText("大米");
        // The clock is advanced two seconds so any search scheduled after typing can run. The list
        // is then polled until it holds the single match.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> list.getAdapter().getCount() == 1);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("东北大米 10kg", text(row(list, 0), R.id.text_name));
    }

    /**
     * Sets the type the business screen reads when it is created, then builds it while holding the
     * server's monitor. The main looper is idled inside the block, so the pager's pages exist
     * before the lock is released and replies arrive.
     */
    private QuotientBusinessActivity shopType(String type) {
        AppValue.Sptypebean = type;
        synchronized (backend.server()) { // replies wait until the pager has made its pages, as over a real network
            QuotientBusinessActivity business = Robolectric.setupActivity(QuotientBusinessActivity.class);
            shadowOf(Looper.getMainLooper()).idle();
            return business;
        }
    }

    @Test
    public void aShopTypeListsItsGoodsAndItsShops() throws Exception {
        QuotientBusinessActivity business = shopType("1");
        AdapterView<?> goods = loaded(business.getWindow().getDecorView(), R.id.shang_list);
        AdapterView<?> shops = loaded(business.getWindow().getDecorView(), R.id.shang_lists);

        assertEquals("红富士苹果 5斤装", text(row(goods, 0), R.id.text_name));
        assertEquals("社区超市", text(row(shops, 0), R.id.text_name));
    }

    @Test
    public void goodsOpenedAfterAShopLeaveThatShopsRowAsItWas() throws Exception {
        QuotientBusinessActivity business = shopType("1");
        AdapterView<?> goods = loaded(business.getWindow().getDecorView(), R.id.shang_list);
        AdapterView<?> shops = loaded(business.getWindow().getDecorView(), R.id.shang_lists);
        // Each tab is selected and then slid to, so its page is the one showing before its row is
        // tapped.
        tap(business.findViewById(R.id.tab_2));
        slide(business);
        tap(row(shops, 0).findViewById(R.id.rl_head));
        assertEquals(QTSJxqActivity.class.getName(), next(business).getComponent().getClassName());
        tap(business.findViewById(R.id.tab_1));
        slide(business);
        tap(row(goods, 0).findViewById(R.id.rl_head));

        assertEquals(QuotientXQActivity.class.getName(), next(business).getComponent().getClassName());
        // After a goods row was opened, the first shop row's bean must still carry its original
        // image URL.
        assertEquals("http://img.community.example/shop/1.png", ((QTQBModle.DataBean) shops.getAdapter().getItem(0)).getImgUrl());
    }

    @Test
    public void theCategoryTabListsTheTopClasses() throws Exception {
        QuotientHomeActivity home = Robolectric.setupActivity(QuotientHomeActivity.class);
        tap(home.findViewById(R.id.main_tab_imag));
        AdapterView<?> classes = loaded(shown(home).getView(), R.id.listview);

        // The category tab's class list must show the backend's two top classes.
        assertEquals(2, classes.getAdapter().getCount());
    }

    @Test
    public void theShopClassPageLeftBeforeItsClassesArriveComesBackWithThem() throws Exception {
        ActivityController<QuotientHomeActivity> home = Robolectric.buildActivity(QuotientHomeActivity.class).setup();
        synchronized (backend.server()) { // the server answers once the screen has stopped
            // The tab tap sends the class request, and the screen is paused and stopped before the
            // lock is released, so the reply can only land on a stopped screen.
            tap(home.get().findViewById(R.id.main_tab_imag));
            home.pause().stop();
        }
        // The list is taken from the fragment while the screen is stopped. Polling for its adapter
        // confirms the late reply was handled before the screen resumes.
        AdapterView<?> classes = shown(home.get()).getView().findViewById(R.id.listview);
        waitFor(() -> classes.getAdapter() != null);
        home.start().resume();

        // After resuming, the class list is filled and the sub-class grid holds the first class's
        // single entry.
        assertTrue(loaded(classes).getAdapter().getCount() > 0);
        assertEquals(1, loaded(home.get().getWindow().getDecorView(), R.id.recommend_gridView).getAdapter().getCount());
    }

    @Test
    public void theClassScreenShowsTheSubClassesOfTheFirstClass() throws Exception {
        QuoutientFlActivity classes = Robolectric.setupActivity(QuoutientFlActivity.class);
        loaded(classes.getWindow().getDecorView(), R.id.listview);
        // The sub-class grid is filled from the first class in the list; it is expected to hold
        // one entry.
        AdapterView<?> sub = loaded(classes.getWindow().getDecorView(), R.id.recommend_gridView);

        assertEquals(1, sub.getAdapter().getCount());
    }

    @Test
    public void aClassScreenLeftBeforeItsClassesArriveClosesQuietly() throws Exception {
        // Both class screens are run through the same sequence: created and destroyed while the
        // lock is held, so every reply arrives after the screen is gone.
        for (Class<? extends FragmentActivity> screen : Arrays.asList(QuoutientFlActivity.class, QuoutientCCFlActivity.class)) {
            AdapterView<?> classes;
            synchronized (backend.server()) { // the server answers once the screen has closed
                ActivityController<? extends FragmentActivity> shown = Robolectric.buildActivity(screen).setup();
                classes = shown.get().findViewById(R.id.listview);
                shown.pause().stop().destroy();
            }
            // The test passes only if the late reply is handled without an exception and still
            // fills the list kept in the local variable.
            waitFor(() -> classes.getAdapter() != null);

            assertTrue(classes.getAdapter().getCount() > 0);
        }
    }

    @Test
    public void goodsAddedToTheCartAreStored() throws Exception {
        QuotientXQActivity detail = goods("1");
        // The detail must show the stock from the backend before the cart dialog is opened.
        assertEquals("库存：100", text(detail.getWindow().getDecorView(), R.id.text_stock));
        tap(detail.findViewById(R.id.button_gwc));
        // Row 1 of the spec grid picks the second spec, whose name must be stored on the cart
        // record as its skuName.
        tap(row((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.grad_ys_fl), 1));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.but_determine));

        // The success message must be shown in a dialog. The newest cart record then carries goods
        // 1, quantity "1" and the picked spec.
        assertEquals("添加购物车成功", okDialog());
        Map<String, Object> added = backend.last("cart");
        assertEquals("1", added.get("commodityId"));
        assertEquals("1", added.get("num"));
        assertEquals("10斤", added.get("skuName"));
    }

    @Test
    public void buyingNowOrdersAndPaysButTheOrderStaysUnpaid() throws Exception {
        QuotientXQActivity detail = goods("2");
        choose(detail, R.id.but_gm);
        QTOrderActivity order = open(QTOrderActivity.class, next(detail));
        waitFor(() -> !text(order.getWindow().getDecorView(), R.id.text_shname).isEmpty());
        // The order screen's total must match the amount stored on the payment record below.
        assertEquals("￥60.0", text(order.getWindow().getDecorView(), R.id.sum_pc));
        tap(order.findViewById(R.id.but_js));
        // Payment answers asynchronously, so the test polls until any toast appears.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // The payment fails here, yet the order is still stored, with stateId "0", and its payment
        // record stays unpaid.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Map<String, Object> stored = backend.last("order");
        assertEquals("张明", stored.get("receivingUserName"));
        assertEquals("0", stored.get("stateId"));
        assertEquals("unpaid", backend.last("payOrder").get("state"));
        assertEquals(60.0, ((Number) backend.last("payOrder").get("amount")).doubleValue(), 0);
    }

    @Test
    public void buyingNowInTheOwnStoreOpensTheOrder() throws Exception {
        // ShopID is set before the own-store detail screen is created, so that screen sells from
        // shop "1".
        AppValue.ShopID = "1";
        QuotientZXDXQActivity detail = Robolectric.buildActivity(QuotientZXDXQActivity.class,
                new Intent().putExtra("TJid", "1")).setup().get();
        waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.text_name).isEmpty());
        choose(detail, R.id.but_gm);

        Intent order = next(detail);
        assertEquals(QTOrderActivity.class.getName(), order.getComponent().getClassName());
        // The chosen goods travel to the order screen as JSON in the ordersInfo extra. The cart
        // must still hold one record, so buying now adds nothing to it.
        assertTrue(order.getStringExtra("ordersInfo").contains("\"commodityId\":\"1\""));
        assertEquals(1, backend.records("cart").size());
    }

    @Test
    public void goodsDetailWithTheServerDownShowsTheNetworkError() throws Exception {
        // The server is stopped before the screen exists, so its very first request fails.
        backend.server().stop();
        QuotientXQActivity detail = Robolectric.buildActivity(QuotientXQActivity.class, new Intent().putExtra("TJid", "1")).setup().get();

        assertEquals("网络连接失败，请检查网络后重试", okDialog());
        // With no data loaded, the parameter dialog must still open and close, and the spec dialog
        // must still confirm without starting an activity.
        tap(detail.findViewById(R.id.parameter));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.but_Return));
        tap(detail.findViewById(R.id.but_gm));
        // Several dialogs may be showing, so the spec dialog is the first shown one with a confirm
        // button; get throws if none has one.
        Dialog spec = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.but_determine) != null).findFirst().get();
        tap(spec.findViewById(R.id.but_determine));
        assertEquals(null, next(detail));
    }

    @Test
    public void cashOnDeliveryOrdersGoToTheOrderList() throws Exception {
        QuotientXQActivity detail = goods("2");
        choose(detail, R.id.but_gm);
        QTOrderActivity order = open(QTOrderActivity.class, next(detail));
        waitFor(() -> !text(order.getWindow().getDecorView(), R.id.text_shname).isEmpty());
        tap(order.findViewById(R.id.Relative_zffs));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rb_cash_delivery));
        // Picking cash on delivery must update the payment text before checking out.
        assertEquals("货到付款", text(order.getWindow().getDecorView(), R.id.text_zf));
        tap(order.findViewById(R.id.but_js));
        waitFor(order::isFinishing);

        assertEquals(QTqueryActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        // Cash on delivery finishes the order screen, opens the order list and stores payType "2".
        assertEquals("2", backend.last("order").get("payType"));
    }

    @Test
    public void anOrderWithoutGoodsShowsTheServersRefusal() throws Exception {
        int before = backend.records("order").size();
        // Started with no goods in its Intent, the order screen still sends its request, and the
        // server's refusal is shown as a dialog.
        QTOrderActivity order = Robolectric.setupActivity(QTOrderActivity.class);
        waitFor(() -> !text(order.getWindow().getDecorView(), R.id.text_shname).isEmpty());
        tap(order.findViewById(R.id.but_js));

        assertEquals("请选择商品", okDialog());
        // A refused order must not add any order record.
        assertEquals(before, backend.records("order").size());
    }

    /**
     * Each call builds a new home screen, taps its cart tab and returns the cart fragment, so a
     * second call reloads the cart from the backend.
     */
    private QuoutientShoppingFragment cart() {
        QuotientHomeActivity home = Robolectric.setupActivity(QuotientHomeActivity.class);
        tap(home.findViewById(R.id.main_tab_bad));
        return (QuoutientShoppingFragment) shown(home);
    }

    @Test
    public void aTickedCartItemIsSettledOnTheOrderScreen() throws Exception {
        QuoutientShoppingFragment cart = cart();
        View item = child(cart.getView(), R.id.list_item_one, 0, 0);
        assertEquals("红富士苹果 5斤装", text(item, R.id.tj_textview));
        // Ticking the first item of the first group must put its total in the sum view before
        // settling.
        tap(item.findViewById(R.id.imag_xz));
        assertEquals("￥60.0", text(cart.getView(), R.id.sum_pc));
        tap(cart.getView().findViewById(R.id.but_Settlement));

        Intent next = shadowOf(cart.getActivity()).getNextStartedActivity();
        assertEquals(QTOrderActivity.class.getName(), next.getComponent().getClassName());
        // The order screen receives a count of 2 and the ticked goods as JSON in ordersInfo.
        assertEquals(2, next.getIntExtra("count", 0));
        assertTrue(next.getStringExtra("ordersInfo").contains("\"commodityId\":\"1\""));
    }

    @Test
    public void goodsAddedAfterTheCartWasShownAppearInItNextTime() throws Exception {
        // The cart is shown and loaded first, so the item added afterwards must appear through a
        // reload and not through the first load.
        groups(cart().getView(), R.id.list_item_one);
        QuotientXQActivity detail = goods("1");
        tap(detail.findViewById(R.id.button_gwc));
        tap(row((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.grad_ys_fl), 1));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.but_determine));
        // The add is asynchronous, so the test polls until the cart collection holds two records.
        waitFor(() -> backend.records("cart").size() == 2);

        // A freshly built cart screen must show both items under its first group.
        ExpandableListView list = cart().getView().findViewById(R.id.list_item_one);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getChildrenCount(0) == 2);
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void settlingWithNothingTickedIsRefused() throws Exception {
        QuoutientShoppingFragment cart = cart();
        groups(cart.getView(), R.id.list_item_one);
        tap(cart.getView().findViewById(R.id.but_Settlement));

        assertEquals("请选择要支付的商品", okDialog());
        assertEquals(null, shadowOf(cart.getActivity()).getNextStartedActivity());
    }

    @Test
    public void cartQuantityChangesAndDeletionsReachTheServer() throws Exception {
        QuoutientShoppingFragment cart = cart();
        // The plus button's change must reach the backend, where the record with gid 1 ends up
        // with num "3".
        tap(child(cart.getView(), R.id.list_item_one, 0, 0).findViewById(R.id.image_add));
        waitFor(() -> "3".equals(backend.record("cart", "gid", "1").get("num")));
        assertEquals("3", backend.record("cart", "gid", "1").get("num"));

        // Deleting asks for confirmation first; only after it is accepted must the cart collection
        // become empty.
        tap(child(cart.getView(), R.id.list_item_one, 0, 0).findViewById(R.id.img_delete));
        confirm();
        waitFor(() -> backend.records("cart").isEmpty());
        assertTrue(backend.records("cart").isEmpty());
    }

    /**
     * Idling attaches the query screen's fragments; the first one is taken as the order list.
     */
    private ComkmunityMallFragment orders(QTqueryActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return (ComkmunityMallFragment) screen.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void anUnpaidOrderIsCancelledFromTheOrderList() throws Exception {
        ComkmunityMallFragment list = orders(Robolectric.setupActivity(QTqueryActivity.class));
        // The first child of group 0 is the unpaid order's footer row, whose pay button text is
        // checked before cancelling.
        View footer = child(list.getView(), R.id.listview, 0, 0);
        assertEquals("去付款", text(footer, R.id.but_txfh));
        tap(footer.findViewById(R.id.but_qxdd));
        confirm();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // Cancelling must store stateId "4" and the closed-trade state name on order 1.
        assertEquals("4", backend.record("order", "orderId", "1").get("stateId"));
        assertEquals("交易关闭", backend.record("order", "orderId", "1").get("stateName"));
    }

    @Test
    public void aDoneOrderIsReviewedAndDeleted() throws Exception {
        QTqueryActivity screen = Robolectric.setupActivity(QTqueryActivity.class);
        ComkmunityMallFragment list = orders(screen);
        // The first child of group 1 is a finished order's row, which must offer the review
        // button.
        View done = child(list.getView(), R.id.listview, 1, 0);
        assertEquals(View.VISIBLE, done.findViewById(R.id.evaluate).getVisibility());
        tap(done.findViewById(R.id.evaluate));
        QTEvaluateActivity review = open(QTEvaluateActivity.class, next(screen));
        ((EditText) review.findViewById(R.id.content_text)).setText("很新鲜");
        tap(review.findViewById(R.id.but_Settlement));
        waitFor(review::isFinishing);

        // The review screen must finish with RESULT_OK and store the comment against order "2".
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        Map<String, Object> comment = backend.last("comment");
        assertEquals("2", comment.get("orderId"));
        assertEquals("很新鲜", comment.get("content"));

        // The delete tap goes to the row view captured before the review. After confirming, order
        // 2 must no longer be in the backend.
        tap(done.findViewById(R.id.but_qxdd));
        confirm();
        waitFor(() -> "删除订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, backend.record("order", "orderId", "2"));
    }

    @Test
    public void theOwnStoreListsItsOrders() throws Exception {
        QTZYDxqMenuActivity store = Robolectric.setupActivity(QTZYDxqMenuActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The orders page is the third fragment attached to the store menu.
        Fragment orders = store.getSupportFragmentManager().getFragments().get(2);

        assertEquals(2, groups(orders.getView(), R.id.listview).getGroupCount());
    }

    @Test
    public void theOrderListAfterPayingShowsEveryOrder() throws Exception {
        SingleQTqueryActivity screen = Robolectric.setupActivity(SingleQTqueryActivity.class);
        // The main looper is idled after the groups appear, so child rows that load later are
        // counted too.
        ExpandableListAdapter adapter = groups(screen.getWindow().getDecorView(), R.id.listview);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, adapter.getGroupCount());
        // The list must show both orders, with one child under the second.
        assertEquals(1, adapter.getChildrenCount(1));
    }

    @Test
    public void aPickedAddressGoesBackToTheOrder() throws Exception {
        QuotientAddressActivity addresses = Robolectric.setupActivity(QuotientAddressActivity.class);
        AdapterView<?> list = loaded(addresses.getWindow().getDecorView(), R.id.list_addgl);
        // Ticking a row must return result code 101 with the consignee, the phone and one address
        // string.
        tap(row(list, 0).findViewById(R.id.check_box));

        Intent picked = shadowOf(addresses).getResultIntent();
        assertEquals(101, shadowOf(addresses).getResultCode());
        assertEquals("张明", picked.getStringExtra("Consignee"));
        assertEquals("13800138000", picked.getStringExtra("Phone"));
        // The address string is region, street and detail joined, with two spaces before the
        // detail.
        assertEquals("重庆市重庆市渝北区双龙湖街道  翠湖花园1栋1单元0101", picked.getStringExtra("Address"));
    }

    /**
     * Fills the form and taps save without waiting; callers decide whether to wait for the screen
     * to finish or to read a dialog.
     */
    private QTxzdzActivity newAddress(String name, String phone) {
        QTxzdzActivity add = addressForm(name, phone);
        tap(add.findViewById(R.id.quotent_but_bc));
        return add;
    }

    /**
     * Opens the address list, taps add and fills every field. Region and street are set straight
     * on their TextViews instead of through the picker, which the no-street test uses.
     */
    private QTxzdzActivity addressForm(String name, String phone) {
        QuotientAddressActivity addresses = Robolectric.setupActivity(QuotientAddressActivity.class);
        tap(addresses.findViewById(R.id.control_but_add));
        QTxzdzActivity add = open(QTxzdzActivity.class, next(addresses));
        ((EditText) add.findViewById(R.id.quotent_but_name)).setText(name);
        ((EditText) add.findViewById(R.id.quotent_but_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.quotent_but_yb)).setText("401120");
        ((TextView) add.findViewById(R.id.text_area)).setText("重庆市重庆市渝北区");
        ((TextView) add.findViewById(R.id.text_xz)).setText("回兴街道");
        ((EditText) add.findViewById(R.id.quotent_edi_address)).setText("锦绣家园A栋1单元0401");
        return add;
    }

    @Test
    public void aNewAddressIsStored() throws Exception {
        QTxzdzActivity add = newAddress("李华", "13800138001");
        // Saving is asynchronous, so the test polls until the form closes itself.
        waitFor(add::isFinishing);

        assertTrue(add.isFinishing());
        // Two addresses remain afterwards: the one already stored and the new one. fish set to 1
        // means the form reported success.
        assertEquals(2, backend.records("address").size());
        assertEquals(1, AppValue.fish);
        assertEquals("李华", backend.last("address").get("consignee"));
        assertEquals("锦绣家园A栋1单元0401", backend.last("address").get("address"));
    }

    @Test
    public void anAddressTheServerCannotSaveKeepsTheForm() throws Exception {
        QTxzdzActivity add = addressForm("李华", "13800138001");
        // The server is stopped only after the form is filled, so only the save request fails.
        backend.server().stop();
        tap(add.findViewById(R.id.quotent_but_bc));

        assertEquals("网络连接失败，请检查网络后重试", okDialog());
        assertFalse(add.isFinishing());
        // fish keeps the -1 set in setUp, so the failed save reported no success.
        assertEquals(-1, AppValue.fish);
    }

    @Test
    public void anAddressFormIsCheckedBeforeSaving() throws Exception {
        // An empty consignee and a five-digit phone must each be refused with their own message,
        // and neither save may add an address.
        assertEquals("请输入收货人", dialogTextAfter(newAddress("", "13800138001")));
        assertEquals("请输入正确的手机号", dialogTextAfter(newAddress("李华", "12345")));
        assertEquals(1, backend.records("address").size());
    }

    /**
     * newAddress has already tapped save, so this checks that the form stayed open before
     * returning the dialog's text.
     */
    private static String dialogTextAfter(Activity screen) throws Exception {
        assertFalse(screen.isFinishing());
        return okDialog();
    }

    @Test
    public void anAddressIsEditedAndDeleted() throws Exception {
        QuotientAddressActivity addresses = Robolectric.setupActivity(QuotientAddressActivity.class);
        AdapterView<?> list = loaded(addresses.getWindow().getDecorView(), R.id.list_addgl);
        tap(row(list, 0).findViewById(R.id.control_but_bj));
        QTbzdzActivity edit = open(QTbzdzActivity.class, next(addresses));
        assertEquals("张明", text(edit.getWindow().getDecorView(), R.id.quotent_but_name));
        ((EditText) edit.findViewById(R.id.quotent_but_phone)).setText("13900139000");
        tap(edit.findViewById(R.id.quotent_but_bc));
        waitFor(edit::isFinishing);
        // Only the phone was changed; the saved record must carry the new phone and still have a
        // streetId.
        assertEquals("13900139000", backend.last("address").get("phone"));
        assertEquals("500112001", backend.last("address").get("streetId"));

        // The list object from before the edit is reused; its first row opens the edit screen
        // again, this time to delete.
        tap(row(list, 0).findViewById(R.id.control_but_bj));
        QTbzdzActivity again = open(QTbzdzActivity.class, next(addresses));
        tap(again.findViewById(R.id.text_delete));
        confirm();
        waitFor(again::isFinishing);
        assertTrue(backend.records("address").isEmpty());
    }

    @Test
    public void aReviewFromTheOrderListAfterPayingIsStored() throws Exception {
        QTSuccessJYActivity paid = Robolectric.setupActivity(QTSuccessJYActivity.class);
        tap(paid.findViewById(R.id.screens_orders));
        SingleQTqueryActivity orders = open(SingleQTqueryActivity.class, next(paid));
        // The order list reached from the success screen must also offer review on the finished
        // order, which is the first child of group 1.
        tap(child(orders.getWindow().getDecorView(), R.id.listview, 1, 0).findViewById(R.id.evaluate));
        QTEvaluateActivity review = open(QTEvaluateActivity.class, next(orders));
        ((EditText) review.findViewById(R.id.content_text)).setText("送货很快");
        tap(review.findViewById(R.id.but_Settlement));
        waitFor(review::isFinishing);

        assertEquals("2", backend.last("comment").get("orderId"));
        assertEquals("送货很快", backend.last("comment").get("content"));
    }

    /**
     * Buys goods 2 now, confirms the spec dialog and waits until the order screen shows its shop
     * name, meaning its data has loaded.
     */
    private QTOrderActivity buyNow() throws Exception {
        QuotientXQActivity detail = goods("2");
        choose(detail, R.id.but_gm);
        QTOrderActivity order = open(QTOrderActivity.class, next(detail));
        waitFor(() -> !text(order.getWindow().getDecorView(), R.id.text_shname).isEmpty());
        return order;
    }

    @Test
    public void anOrderGoesToThePickedAddress() throws Exception {
        newAddress("李华", "13800138001");
        // The order below needs a second address, so the test waits until it is stored.
        waitFor(() -> backend.records("address").size() == 2);
        QTOrderActivity order = buyNow();
        tap(order.findViewById(R.id.rela_addxz));
        Intent pick = next(order);
        QuotientAddressActivity addresses = open(QuotientAddressActivity.class, pick);
        // Row 1 is the address just added.
        tap(row(loaded(addresses.getWindow().getDecorView(), R.id.list_addgl), 1).findViewById(R.id.check_box));
        // The address screen's result is handed to the order screen by hand, as the launcher would
        // deliver it.
        shadowOf(order).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // Counted after the address is picked, so the poll below waits only for the order this
        // checkout creates.
        int before = backend.records("order").size();
        tap(order.findViewById(R.id.but_js));
        waitFor(() -> backend.records("order").size() > before);

        assertEquals("李华", backend.last("order").get("receivingUserName"));
        // The stored order must go to the picked address: its receiver is the new consignee and
        // its address ends with the detail typed into the form.
        assertTrue(((String) backend.last("order").get("receivingAddress")).endsWith("锦绣家园A栋1单元0401"));
    }

    @Test
    public void aCancelledWeChatShopPaymentSaysSo() throws Exception {
        QTOrderActivity order = buyNow();
        tap(order.findViewById(R.id.Relative_zffs));
        // Choosing the WeChat payment option and checking out must end with the payment cancelled
        // toast.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rb_wechat));
        tap(order.findViewById(R.id.but_js));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAddressWithNoStreetIsRefused() throws Exception {
        QuotientAddressActivity addresses = Robolectric.setupActivity(QuotientAddressActivity.class);
        tap(addresses.findViewById(R.id.control_but_add));
        QTxzdzActivity add = open(QTxzdzActivity.class, next(addresses));
        ((EditText) add.findViewById(R.id.quotent_but_name)).setText("李华");
        ((EditText) add.findViewById(R.id.quotent_but_phone)).setText("13800138001");
        ((EditText) add.findViewById(R.id.quotent_but_yb)).setText("401120");
        ((EditText) add.findViewById(R.id.quotent_edi_address)).setText("锦绣家园A栋1单元0401");
        tap(add.findViewById(R.id.relativ_area));
        // The area picker is submitted without choosing a street, so the save below must be
        // refused with a toast and the form must stay open.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.views_picker_submit));
        tap(add.findViewById(R.id.quotent_but_bc));

        assertEquals("请选择街道", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
