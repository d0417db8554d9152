/*
 * Drives the product screens through Robolectric and checks both what they display and what
 * Backend.state() holds afterwards. Every test starts from Backend.reset() and a login. It then
 * acts on ProductsActivity or AddProductsActivity through the toolbar menu item, a row's deal
 * button and the dialog that button opens. An add or edit screen is built from the intent the list
 * started for a result, and its outcome is handed back with receiveResult so that the list
 * reloads.
 */
package com.galverel.android.home;

import static com.galverel.android.TestUtil.until;
import static com.galverel.android.home.Rows.count;
import static com.galverel.android.home.Rows.dialogButton;
import static com.galverel.android.home.Rows.row;
import static com.galverel.android.home.Rows.text;
import static com.galverel.android.home.Rows.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.AddProductsActivity;
import com.galverel.android.activity.ProductsActivity;
import com.galverel.android.framework.bean.responsebean.ProductRes;
import com.galverel.android.full.expert.R;
import com.galverel.stub.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** G1 list my products, G2 add, G3 edit (online switch), G4 delete. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    /**
     * Input ids in the order fill assigns values and in the order the add screen's empty-field
     * toasts are checked; a values array shorter than this makes fill throw.
     */
    private static final int[] FIELDS = {R.id.product_name_et, R.id.product_price_et, R.id.product_server_day_et,
            R.id.product_call_time_et, R.id.product_number_et, R.id.product_des_et};

    /**
     * Backend.start precedes reset and the login follows reset, so each test begins from the same
     * reset state with a user logged in.
     */
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        TestUtil.login();
    }

    /**
     * Looked up in Backend.state() on every call, so products the app added or removed show in
     * later reads.
     */
    private static JSONArray products() {
        return Backend.state().optJSONArray("products");
    }

    /**
     * Returns the first product whose productname matches, or null when none does, which
     * deleteProduct relies on to confirm removal.
     */
    private static JSONObject product(String name) {
        for (int i = 0; i < products().length(); i++)
            if (products().optJSONObject(i).optString("productname").equals(name)) return products().optJSONObject(i);
        return null;
    }

    /** Taps the toolbar's menu item as the user does. */
    private static void menu(Activity a) {
        Toolbar toolbar = (Toolbar) a.findViewById(R.id.toolbar);
        // Performing the action on R.id.ab_title runs the handler a tap would run; the list uses
        // it to open the add screen and the add screen uses it to submit.
        toolbar.getMenu().performIdentifierAction(R.id.ab_title, 0);
        // Idling the main looper runs what the handler posted, so checks on a toast or a started
        // activity can follow at once.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void fill(Activity a, String... values) {
        for (int i = 0; i < FIELDS.length; i++) ((EditText) a.findViewById(FIELDS[i])).setText(values[i]);
    }

    @Test
    public void listMyProducts() throws Exception {
        ProductsActivity act = Robolectric.buildActivity(ProductsActivity.class).setup().get();
        ListView lv = (ListView) act.findViewById(R.id.listview);
        // The rows come from the backend, so the count is awaited before any row is read.
        until(() -> count(lv) == 2);
        View r = row(lv, 0);
        assertEquals("商品名称：电话咨询包", text(r, R.id.product_name));
        assertEquals("价        格：50元", text(r, R.id.product_price));
        assertEquals("上线状态：已上线", text(r, R.id.product_status));
        // In the reset state the first product is online and the second is offline.
        assertEquals("上线状态：未上线", text(row(lv, 1), R.id.product_status));
    }

    @Test
    public void noProductsShowsTheEmptyView() throws Exception {
        Backend.state().put("products", new JSONArray());
        ProductsActivity act = Robolectric.buildActivity(ProductsActivity.class).setup().get();
        until(() -> act.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("您还没有商品，赶紧去添加吧！", ((android.widget.TextView) act.findViewById(R.id.nullresult)).getText().toString());
    }

    @Test
    public void addProduct() throws Exception {
        // G1 menu 添加商品 opens the add screen; its RESULT_OK reloads the list with the new product
        ProductsActivity list = Robolectric.buildActivity(ProductsActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.listview);
        until(() -> count(lv) == 2);
        menu(list);
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        // Request code 1000 marks the add screen; the edit screen uses 1001.
        assertEquals(1000, add.requestCode);
        AddProductsActivity act = Robolectric.buildActivity(AddProductsActivity.class, add.intent).setup().get();
        fill(act, "专家门诊", "80", "3", "30", "10", "三天内电话咨询");
        menu(act);
        until(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // A newly added product is stored with isenable "1" before the list hears of it.
        assertEquals("1", product("专家门诊").optString("isenable"));
        // The result is delivered by hand; the list reloads, and the new product appears last, at
        // index 2 after the two reset products.
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, null);
        until(() -> count(lv) == 3);
        assertEquals("商品名称：专家门诊", text(row(lv, 2), R.id.product_name));
    }

    @Test
    public void addProductChecksEveryField() throws Exception {
        AddProductsActivity act = Robolectric.buildActivity(AddProductsActivity.class).setup().get();
        String[] values = {"专家门诊", "80", "3", "30", "10", "三天内电话咨询"};
        String[] toasts = {"请输入商品名称！", "请输入商品价格！", "请输入商品服务周期！", "请输入通话时长！", "请输入商品数量！", "请输入商品描述！"};
        // Each pass blanks only field number empty and reuses the same screen; for example, empty
        // = 1 clears the price and expects toasts[1].
        for (int empty = 0; empty < values.length; empty++) {
            String[] v = values.clone();
            v[empty] = "";
            fill(act, v);
            menu(act);
            assertEquals(toasts[empty], ShadowToast.getTextOfLatestToast());
        }
        // Still the two reset products, so none of the six submits added one.
        assertEquals(2, products().length());

        // a server error is toasted and the screen stays
        fill(act, "专家门诊", "八十", "3", "30", "10", "三天内电话咨询");
        menu(act);
        // Unlike the empty-field toasts, the server's message is awaited, since it follows the
        // backend's reply.
        waitToast("价格、周期、时长和数量须为数字");
        assertFalse(act.isFinishing());
    }

    @Test
    public void editProductAndSwitchItOffline() throws Exception {
        // G1 row → 编辑商品 opens the edit screen with the row's product
        ProductsActivity list = Robolectric.buildActivity(ProductsActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.listview);
        until(() -> count(lv) == 2);
        row(lv, 0).findViewById(R.id.deal).performClick();
        // The positive button of the row's dialog opens the edit screen; deleteProduct uses the
        // neutral one to delete.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult e = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(1001, e.requestCode);
        assertEquals("电话咨询包", ((ProductRes) e.intent.getSerializableExtra("ProductRes")).getProductname());

        // nothing changed: closes without a request
        AddProductsActivity same = Robolectric.buildActivity(AddProductsActivity.class, e.intent).setup().get();
        menu(same);
        // Asserted without until: an unchanged form finishes at once with RESULT_CANCELED.
        assertTrue(same.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(same).getResultCode());

        // A second screen from the same intent starts again from the row's product, not from the
        // one just closed.
        AddProductsActivity act = Robolectric.buildActivity(AddProductsActivity.class, e.intent).setup().get();
        assertTrue(((CompoundButton) act.findViewById(R.id.switchButton)).isChecked());
        ((CompoundButton) act.findViewById(R.id.switchButton)).setChecked(false);
        ((EditText) act.findViewById(R.id.product_price_et)).setText("60");
        menu(act);
        until(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // Unchecking the switch is stored as isenable "0", and the price edit is sent with it.
        assertEquals("0", product("电话咨询包").optString("isenable"));
        assertEquals("60", product("电话咨询包").optString("price"));
        shadowOf(list).receiveResult(e.intent, Activity.RESULT_OK, null);
        // Both the count and the status are awaited because the old rows already give a count of 2
        // before the reload.
        until(() -> count(lv) == 2 && text(row(lv, 0), R.id.product_status).equals("上线状态：未上线"));
    }

    @Test
    public void deleteProduct() throws Exception {
        ProductsActivity act = Robolectric.buildActivity(ProductsActivity.class).setup().get();
        ListView lv = (ListView) act.findViewById(R.id.listview);
        until(() -> count(lv) == 2);
        View second = row(lv, 1);
        second.findViewById(R.id.deal).performClick();
        // The neutral button deletes; the toast, the shorter list and the missing backend product
        // are all checked.
        dialogButton(DialogInterface.BUTTON_NEUTRAL);
        waitToast("删除成功！");
        until(() -> count(lv) == 1);
        assertNull(product("月度健康顾问"));

        // already deleted elsewhere: the server error is toasted
        products().remove(0);
        row(lv, 0).findViewById(R.id.deal).performClick();
        dialogButton(DialogInterface.BUTTON_NEUTRAL);
        waitToast("商品不存在");
    }
}
