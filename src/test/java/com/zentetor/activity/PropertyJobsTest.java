/*
 * Checks the property-service screens against the records held by the Backend rule: bills and
 * prepayment, repairs, complaints, feedback, celebrations, borrowing, price lists, the service
 * centre and charging payment. Every test starts logged in with the toast history reset, so a
 * non-null latest toast comes from the test itself. Screens are built with Robolectric and linked
 * by hand. started() pulls the intent for a given class from an opener, pick() drives the select
 * dialog, and receiveResult carries a result from one screen back to another. Payment tests end
 * unpaid or cancelled and then inspect the last payOrder record.
 */
package com.zentetor.activity;

import static com.wdcnys.Screens.tap;
import static com.cqxb.yecall.LoginAppActivityTest.loggedIn;
import static com.wdcnys.Screens.click;
import static com.wdcnys.Screens.loaded;
import static com.wdcnys.Screens.open;
import static com.wdcnys.Screens.row;
import static com.wdcnys.Screens.text;
import static com.wdcnys.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cqxb.yecall.YETApplication;
import com.wdcnys.Backend;
import com.wdcnys.R;
import com.zentetor.dialog.ChargePaymentDialog;
import com.zentetor.dialog.DateSelectActivity;
import com.zentetor.dialog.SelectDialogs;
import com.zentetor.shared.huancun.ConfigCacheUtil;
import com.zentetor.utlis.AppValue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = YETApplication.class)
public class PropertyJobsTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        loggedIn();
        // Clears earlier toasts so a later wait for any toast cannot be met by one left from setup
        // or from another test.
        ShadowToast.reset();
    }

    /** The next screen of that class that the opener started (loading screens are skipped). */
    private static Intent started(Activity opener, Class<?> screen) {
        // Consumes intents from the opener's queue until one matches. The skipped intents are gone
        // for good, so calls must follow the order in which screens were started.
        for (Intent i; (i = shadowOf(opener).getNextStartedActivity()) != null; )
            if (i.getComponent().getClassName().equals(screen.getName())) return i;
        // Reaching the end of the queue without a match fails the test.
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the latest dialog has no tips view, so a
        // comparison with expected text fails instead of throwing.
        TextView tips = dialog == null ? null : dialog.findViewById(R.id.tips);
        return tips == null ? null : tips.getText().toString();
    }

    /** Taps the opener's type field and picks the item at index in the select dialog. */
    private static void pick(Activity opener, int id, int index) throws Exception {
        // A one-element array, because the lambda below may only capture effectively final locals
        // yet has to hand the intent out.
        Intent[] shown = {null};
        waitFor(() -> {
            // The tap is repeated on every poll until a SelectDialogs intent has been started.
            // Other intents drained along the way are dropped, and the last matching one is kept.
            tap(opener.findViewById(id));
            for (Intent i; (i = shadowOf(opener).getNextStartedActivity()) != null; )
                if (i.getComponent().getClassName().equals(SelectDialogs.class.getName())) shown[0] = i;
            return shown[0] != null;
        });
        SelectDialogs select = open(SelectDialogs.class, shown[0]);
        ((NumberPicker) select.findViewById(R.id.views_select_picker)).setValue(index);
        // The picker value set just above is the item index, not a record id. Tapping confirm
        // submits that choice.
        tap(select.findViewById(R.id.views_select_but));
    }

    private static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void thePropertyTabShowsTheCommunityAndItsLatestTrades() throws Exception {
        PropertyActivity tab = Robolectric.setupActivity(PropertyActivity.class);
        AdapterView<?> trades = loaded(tab, R.id.listwy_sydt);

        assertEquals(backend.records("owner").get(0).get("cellName"), text(tab.getWindow().getDecorView(), R.id.text_zs));
        assertEquals(backend.records("trading").size(), trades.getAdapter().getCount());
        assertEquals(backend.records("trading").get(0).get("title"), text(row(trades, 0), R.id.shop_name));
    }

    /** Pays the bill screen's ticked bills by WeChat, from the owner's balance shown, until a toast tells the end. */
    private void payTickedBillsByWeChat(PropertyPayActivity pay) throws Exception {
        // YJfh is set to -1 and the balance is copied from the owner's amount, so the payment
        // dialog starts from known shared state.
        AppValue.YJfh = -1;
        AppValue.yeMoney = (String) backend.records("owner").get(0).get("amount");
        tap(pay.findViewById(R.id.add_money));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.relat_wxzf));
        // Any toast ends the wait. Which toast it is, the caller asserts.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void theTickedBillsArePaidByWeChatWhichEndsCancelled() throws Exception {
        PropertyPayActivity pay = Robolectric.setupActivity(PropertyPayActivity.class);
        AdapterView<?> bills = loaded(pay, R.id.zd_list);
        // The loaded total is 640.00. Tapping row 0 unticks that bill and leaves 320.00, the
        // amount that gets paid.
        waitFor(() -> "640.00".equals(text(pay.getWindow().getDecorView(), R.id.user_money)));
        tap(row(bills, 0));

        assertEquals("320.00", text(pay.getWindow().getDecorView(), R.id.user_money));
        payTickedBillsByWeChat(pay);

        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = backend.last("payOrder");
        // Only bill 2 stays ticked, so the order targets 2 for 320.0. The WeChat payment is
        // cancelled, so the order stays unpaid.
        assertEquals("2", order.get("target"));
        assertEquals(320.0, ((Number) order.get("amount")).doubleValue(), 0);
        assertEquals("unpaid", order.get("state"));
    }

    @Test
    public void aPaidBillTappedOnThePaidTabLeavesTheTickedBillsAsTheyWere() throws Exception {
        PropertyPayActivity pay = Robolectric.setupActivity(PropertyPayActivity.class);
        AdapterView<?> bills = loaded(pay, R.id.zd_list);
        waitFor(() -> "640.00".equals(text(pay.getWindow().getDecorView(), R.id.user_money)));
        // On the paid tab, tapping a row does not change the ticks, so the total stays at 640.00.
        tap(pay.findViewById(R.id.wj_yj));
        tap(row(bills, 0));

        assertEquals("640.00", text(pay.getWindow().getDecorView(), R.id.user_money));
    }

    @Test
    public void aRefreshedBillListPaysEachTickedBillOnce() throws Exception {
        PropertyPayActivity pay = Robolectric.setupActivity(PropertyPayActivity.class);
        AdapterView<?> bills = loaded(pay, R.id.zd_list);
        Object before = bills.getAdapter();
        // The adapter is captured first, so a different adapter after the refresh shows the list
        // was rebuilt. idleFor advances the main looper clock by 1.5 seconds to run delayed work
        // the refresh posted.
        pay.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> bills.getAdapter() != before);
        payTickedBillsByWeChat(pay);

        // After the rebuild, the target lists bill ids 1 and 2 once each.
        assertEquals("1,2", backend.last("payOrder").get("target"));
    }

    @Test
    public void anEmptyCachedPrepaymentListGivesWayToTheServersPlans() throws Exception {
        // Seeds the cache for the bill-gather query with a successful but empty list. The screen
        // must still fetch and show the server's first plan.
        ConfigCacheUtil.setUrlCache("{\"success\":true,\"data\":[]}", "http://app.community.example/community/api/bill/queryBillGatherList");
        PropertyPayActivity pay = Robolectric.setupActivity(PropertyPayActivity.class);
        waitFor(() -> pay.findViewById(R.id.relative_yjd).getVisibility() == View.VISIBLE);

        assertEquals(backend.records("billGather").get(0).get("name"), text(pay.getWindow().getDecorView(), R.id.text_yjname));
    }

    @Test
    public void aChosenPrepaymentPlanIsPaidByAlipayAndComesBackUnpaid() throws Exception {
        PropertyPayActivity pay = Robolectric.setupActivity(PropertyPayActivity.class);
        loaded(pay, R.id.zd_list);
        waitFor(() -> pay.findViewById(R.id.relative_yjd).getVisibility() == View.VISIBLE);
        // click() returns the intent for the plans screen. The plan screen built from it sets a
        // result, which receiveResult hands back to the pay screen by hand.
        Intent more = click(pay, R.id.text_more);
        PropertyMoreActivity plans = open(PropertyMoreActivity.class, more);
        tap(plans.findViewById(R.id.borrow_but));
        shadowOf(pay).receiveResult(more, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        Map<String, Object> plan = backend.records("billGather").get(0);

        assertEquals(plan.get("name"), text(pay.getWindow().getDecorView(), R.id.text_yjname));
        tap(pay.findViewById(R.id.add_money));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.relat_zfb));
        String unpaid = pay.getString(R.string.ToastUtils_zfsb);
        waitFor(() -> unpaid.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(unpaid, ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = backend.last("payOrder");
        assertEquals("billGather", order.get("kind"));
        // The order targets the chosen plan's gid as a string, with the plan's money as the
        // amount. The Alipay attempt ends with the unpaid toast.
        assertEquals(String.valueOf(plan.get("gid")), order.get("target"));
        assertEquals(((Number) plan.get("money")).doubleValue(), ((Number) order.get("amount")).doubleValue(), 0);
    }

    @Test
    public void aReportedRepairIsStoredAndItsRecordsOpen() throws Exception {
        HouseKeepActivity keep = Robolectric.setupActivity(HouseKeepActivity.class);
        // Picking index 1 selects the type that the assertions below show has id 2 and costs 80.
        pick(keep, R.id.repair_type, 1);
        setText(keep, R.id.content_text, "卫生间门锁坏了");
        tap(keep.findViewById(R.id.repair_now));
        // One repair record exists beforehand, so a size of 2 means the new report was stored.
        waitFor(() -> backend.records("repair").size() == 2 && ShadowToast.getTextOfLatestToast() != null);

        assertEquals("80元", text(keep.getWindow().getDecorView(), R.id.repair_money));
        Map<String, Object> repair = backend.last("repair");
        assertEquals("2", repair.get("typeId"));
        assertEquals("卫生间门锁坏了", repair.get("repairContent"));
        assertEquals("80", repair.get("cost"));
        assertEquals(keep.getString(R.string.index_content_fwxxfb_ok), ShadowToast.getTextOfLatestToast());
        // After storing the report, the screen starts the repair records screen, which is found by
        // class among the intents it started.
        started(keep, RepairActivity.class);
    }

    @Test
    public void aRepairShowsItsRepairmanAndIsCancelled() throws Exception {
        // The first stored repair is read before the screen loads. It is the one whose repairman
        // is shown and which is cancelled.
        Map<String, Object> stored = backend.records("repair").get(0);
        RepairActivity repairs = Robolectric.setupActivity(RepairActivity.class);
        AdapterView<?> list = loaded(repairs, R.id.screens_list);
        tap(row(list, 0));
        RepairInfoActivity info = open(RepairInfoActivity.class, started(repairs, RepairInfoActivity.class));
        View screen = info.getWindow().getDecorView();
        waitFor(() -> !text(screen, R.id.text_name_phone).isEmpty());

        // The contact line is the repairman's name followed by the phone number in parentheses.
        assertEquals(stored.get("repairmanName") + "(" + stored.get("repairmanPhone") + ")", text(screen, R.id.text_name_phone));
        tap(info.findViewById(R.id.cancel_but));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(info::isFinishing);

        // Cancelling removes the only repair record, so the list ends empty.
        assertTrue(backend.records("repair").isEmpty());
        assertEquals(info.getString(R.string.index_content_qxddok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePriceListsShowRepairAndCelebrationPrices() throws Exception {
        // Both price screens are the same activity. One is opened from the repair screen and one
        // from the celebration screen, and each lists its own items.
        RepairMoneyInfoActivity repairs = open(RepairMoneyInfoActivity.class, click(Robolectric.setupActivity(HouseKeepActivity.class), R.id.show_repair_money));
        RepairMoneyInfoActivity well = open(RepairMoneyInfoActivity.class, click(Robolectric.setupActivity(WellActivity.class), R.id.service_info_but));
        ViewGroup repairRows = repairs.findViewById(R.id.info_list), wellRows = well.findViewById(R.id.info_list);
        waitFor(() -> repairRows.getChildCount() > 0 && wellRows.getChildCount() > 0);

        assertEquals(backend.records("repairItem").size(), repairRows.getChildCount());
        // Repair prices come from the repairItem records and celebration names from the
        // celebrationItem records, matched row by row.
        assertEquals(backend.records("repairItem").get(1).get("price"), text(repairRows.getChildAt(1), R.id.repair_type_money));
        assertEquals(backend.records("celebrationItem").get(0).get("typeName"), text(wellRows.getChildAt(0), R.id.repair_type_name));
    }

    @Test
    public void aComplaintIsStoredAndListedUnderUnanswered() throws Exception {
        ComplaintActivity complaint = Robolectric.setupActivity(ComplaintActivity.class);
        pick(complaint, R.id.select_compl, 0);
        setText(complaint, R.id.content_text, "楼道堆放杂物");
        tap(complaint.findViewById(R.id.post_now));
        // As with repairs, one suit record exists beforehand, so a size of 2 means the complaint
        // was stored.
        waitFor(() -> backend.records("suit").size() == 2 && ShadowToast.getTextOfLatestToast() != null);

        assertEquals("环境卫生", text(complaint.getWindow().getDecorView(), R.id.compliant_type));
        assertEquals("楼道堆放杂物", backend.last("suit").get("suitContent"));
        assertEquals(complaint.getString(R.string.index_content_tsjyfb), ShadowToast.getTextOfLatestToast());
        CompRecordActivity records = open(CompRecordActivity.class, started(complaint, CompRecordActivity.class));
        AdapterView<?> list = loaded(records, R.id.process_list);
        // The unanswered filter leaves only the new complaint.
        tap(records.findViewById(R.id.not_response));

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("楼道堆放杂物", text(row(list, 0), R.id.content_text));
    }

    @Test
    public void anAnsweredComplaintIsRatedFromItsRecord() throws Exception {
        CompRecordActivity records = Robolectric.setupActivity(CompRecordActivity.class);
        tap(row(loaded(records, R.id.process_list), 0).findViewById(R.id.repair_item));
        CompRecordxqActivity detail = open(CompRecordxqActivity.class, started(records, CompRecordxqActivity.class));
        View screen = detail.getWindow().getDecorView();
        loaded(detail, R.id.listviewxj);

        assertEquals(backend.records("suit").get(0).get("replyContent"), text(screen, R.id.text_ctent));
        tap(detail.findViewById(R.id.ali_text_pl));
        // Rating finishes the screen after a delay, so the looper clock is advanced two seconds
        // before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(detail::isFinishing);

        Map<String, Object> suit = backend.records("suit").get(0);
        // The rated complaint moves to state 2, and its user reply is the praise text sent without
        // any typed input.
        assertEquals("2", suit.get("suitStateId"));
        assertEquals("好评！", suit.get("userRecontent"));
        assertEquals(detail.getString(R.string.index_content_plcg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsStoredAndListedInTheRecords() throws Exception {
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        setText(feedback, R.id.content_text, "希望延长健身房开放时间");
        tap(feedback.findViewById(R.id.post_now));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals("希望延长健身房开放时间", backend.last("suggest").get("remark"));
        FeedbackJLActivity records = open(FeedbackJLActivity.class, started(feedback, FeedbackJLActivity.class));
        AdapterView<?> list = loaded(records, R.id.yjfk_list);
        // The list holds the existing feedback plus the new entry, which comes second.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("希望延长健身房开放时间", text(row(list, 1), R.id.text_content));
    }

    @Test
    public void aCelebrationIsBookedAndShownAsAwaitingAcceptance() throws Exception {
        WellActivity well = Robolectric.setupActivity(WellActivity.class);
        pick(well, R.id.repair_type, 0);
        tap(well.findViewById(R.id.time_select_but));
        DateSelectActivity date = open(DateSelectActivity.class, started(well, DateSelectActivity.class));
        ((DatePicker) date.findViewById(R.id.datePicker)).updateDate(2026, 11, 17);
        // The DatePicker set above takes a zero-based month, so 11 is the twelfth month, as the
        // stored start time confirms.
        tap(date.findViewById(R.id.ok_but));
        setText(well, R.id.content_text, "客厅布置气球");
        tap(well.findViewById(R.id.post_now));
        waitFor(well::isFinishing);

        Map<String, Object> booked = backend.last("celebration");
        assertEquals("2026-12-17", booked.get("starttime"));
        // For celebrations, picker index 0 maps to type id 1.
        assertEquals("1", booked.get("typeId"));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        WellInfoActivity list = open(WellInfoActivity.class, started(well, WellInfoActivity.class));
        View first = row(loaded(list, R.id.data_list), 0);
        assertEquals("预约时间 : 2026-12-17", text(first, R.id.date_time));
        tap(first.findViewById(R.id.info_item));
        WellItemInfoActivity item = open(WellItemInfoActivity.class, started(list, WellItemInfoActivity.class));
        // A new booking shows the awaiting-acceptance state on its detail screen.
        assertEquals(item.getString(R.string.index_content_dsl), text(item.getWindow().getDecorView(), R.id.state_text));
    }

    @Test
    public void aBorrowedItemLowersTheStockAndIsListed() throws Exception {
        BorroActivity goods = Robolectric.setupActivity(BorroActivity.class);
        tap(row(loaded(goods, R.id.borrow_list), 0).findViewById(R.id.borrow_item));
        BorrwInfoActivity borrow = open(BorrwInfoActivity.class, started(goods, BorrwInfoActivity.class));
        setText(borrow, R.id.borrow_num, "2");
        tap(borrow.findViewById(R.id.borrow_but));
        // Waits for both the stored borrow and the result dialog, then idles once more so the
        // dialog's text is set before it is read.
        waitFor(() -> !backend.records("borrow").isEmpty() && ShadowDialog.getLatestDialog() != null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(borrow.getString(R.string.property_content_wpjyok), dialogText());
        // Borrowing 2 of the first item leaves its stock at 8.
        assertEquals("8", backend.records("borrowGoods").get(0).get("goodsNum"));
        BorrwListActivity list = open(BorrwListActivity.class, click(borrow, R.id.menu_text));
        ViewGroup rows = list.findViewById(R.id.borrow_info_list);
        waitFor(() -> rows.getChildCount() > 0);
        // Each borrow row joins the item name with its count, then shows the state and the pickup
        // type.
        assertEquals("雨伞  X2", text(rows.getChildAt(0), R.id.borrow_name));
        assertEquals("借用成功", text(rows.getChildAt(0), R.id.borrow_state));
        assertEquals("借用方式：自取", text(rows.getChildAt(0), R.id.borrow_type));
    }

    @Test
    public void theServiceCentreListsItsDepartments() throws Exception {
        ServiceCenterActivity centre = Robolectric.setupActivity(ServiceCenterActivity.class);
        AdapterView<?> list = loaded(centre, R.id.service_list);

        assertEquals(backend.records("department").size(), list.getAdapter().getCount());
        assertEquals(backend.records("department").get(1).get("phone"), text(row(list, 1), R.id.call_name));
    }

    @Test
    public void aChargingPaidByAlipayComesBackUnpaid() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The order parameters are passed as a query-style string. The deviceId in it becomes the
        // order's target.
        ChargePaymentDialog.showDialog(activity, "money=3.6&deviceId=CP001&areaMoney=1.2&flag=false&subject=subject", "payCharging");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_alipay));
        String unpaid = activity.getString(R.string.ToastUtils_zfsb);
        waitFor(() -> unpaid.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(unpaid, ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = backend.last("payOrder");
        assertEquals("charging", order.get("kind"));
        assertEquals("CP001", order.get("target"));
        assertEquals("unpaid", order.get("state"));
    }

    @Test
    public void emptyFormsAreRefusedWithTheirMessageAndPostNothing() throws Exception {
        HouseKeepActivity keep = Robolectric.setupActivity(HouseKeepActivity.class);
        tap(keep.findViewById(R.id.repair_now));
        // The repair form checks the content first and the type second, so filling only the
        // content moves on to the type message.
        assertEquals(keep.getString(R.string.index_content_qtxms), dialogText());
        setText(keep, R.id.content_text, "漏水");
        tap(keep.findViewById(R.id.repair_now));
        assertEquals(keep.getString(R.string.index_content_qxzfwtype), dialogText());

        ComplaintActivity complaint = Robolectric.setupActivity(ComplaintActivity.class);
        setText(complaint, R.id.content_text, "噪音");
        tap(complaint.findViewById(R.id.post_now));
        assertEquals(complaint.getString(R.string.index_content_qxzbxtpe), dialogText());

        tap(Robolectric.setupActivity(FeedbackActivity.class).findViewById(R.id.post_now));
        assertEquals("请输入反馈内容!", dialogText());

        WellActivity well = Robolectric.setupActivity(WellActivity.class);
        tap(well.findViewById(R.id.post_now));
        assertEquals("请选择预约类型!", dialogText());

        AtionJZActivity rate = Robolectric.setupActivity(AtionJZActivity.class);
        tap(rate.findViewById(R.id.but_pl));
        assertEquals(rate.getString(R.string.index_content_txpj), dialogText());
        // The short sleep gives any stray request time to arrive before the counts are checked.
        Thread.sleep(200);

        // Each list still holds only the one record it had before, and no celebration exists, so
        // none of the refused forms posted anything.
        assertEquals(1, backend.records("repair").size());
        assertEquals(1, backend.records("suit").size());
        assertEquals(1, backend.records("suggest").size());
        assertTrue(backend.records("celebration").isEmpty());
    }

    @Test
    public void serverRefusalsAndOutagesAreShown() throws Exception {
        BorroActivity goods = Robolectric.setupActivity(BorroActivity.class);
        // The item in row 1 cannot supply 4, so the refusal comes back with the shortage message.
        tap(row(loaded(goods, R.id.borrow_list), 1).findViewById(R.id.borrow_item));
        BorrwInfoActivity borrow = open(BorrwInfoActivity.class, started(goods, BorrwInfoActivity.class));
        setText(borrow, R.id.borrow_num, "4");
        tap(borrow.findViewById(R.id.borrow_but));
        waitFor(() -> "可借数量不足".equals(dialogText()));
        assertEquals("可借数量不足", dialogText());

        // With the server stopped, later requests fail, and the feedback post shows the error
        // toast.
        backend.server().stop();
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        setText(feedback, R.id.content_text, "反馈");
        tap(feedback.findViewById(R.id.post_now));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(feedback.getString(R.string.dialog_content_yc), ShadowToast.getTextOfLatestToast());

        ServiceCenterActivity centre = Robolectric.setupActivity(ServiceCenterActivity.class);
        // After a failed load, the service centre shows the 404 image and the refresh view, and a
        // dialog is open.
        waitFor(() -> centre.findViewById(R.id.img_404).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.shaxin).getVisibility());
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
