/*
 * Robolectric tests of the search tab and the screens it leads to, run against the stub Backend. A
 * test either reaches a page through Ui.searchPage on a fresh MainActivity, or opens a list or
 * detail activity directly with the extras a search would send. Each test then waits with until
 * for views that fill in from backend answers. It checks the next screen through the intent
 * recorded for it, and reads local search history through the DAOs. The names, counts and ids
 * expected (5 expert menus, expert 10001, one product on sale) are those the Backend answers after
 * reset.
 */
package com.galverel.android.search;

import static com.galverel.android.TestUtil.until;
import static com.galverel.android.questions.Ui.count;
import static com.galverel.android.questions.Ui.follow;
import static com.galverel.android.questions.Ui.nextStarted;
import static com.galverel.android.questions.Ui.open;
import static com.galverel.android.questions.Ui.row;
import static com.galverel.android.questions.Ui.text;
import static com.galverel.android.questions.Ui.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galverel.android.activity.ExpertDetailActivity;
import com.galverel.android.activity.ExpertListActivity;
import com.galverel.android.activity.MainActivity;
import com.galverel.android.activity.ProductDetailActivity;
import com.galverel.android.activity.ProductListActivity;
import com.galverel.android.activity.SearchMenuListActivity;
import com.galverel.android.fragment.SearchExpertFragment;
import com.galverel.android.fragment.SearchMainFragment;
import com.galverel.android.fragment.SearchProductFragment;
import com.galverel.android.framework.database.SearchHistoryDao;
import com.galverel.android.framework.database.SearchProductHistoryDao;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.full.expert.R;
import com.galverel.android.questions.Ui;
import com.galverel.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** F0–F7: the search tab, expert and product search with history, the menu tree, the result lists and detail screens. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        // start comes before reset, so every test begins from the same backend data whatever an
        // earlier test changed.
        Backend.start();
        Backend.reset();
    }

    /**
     * Builds the extras as a list screen receives them. The key spelling "search_keyowrd" must
     * stay as it is because the tests below read the same key back. fromPage is "list" here, while
     * a search from the search page sends "search".
     */
    private static Bundle search(String keyword, String type) {
        Bundle b = new Bundle();
        b.putString("search_keyowrd", keyword);
        b.putString("search_t", type);
        b.putString("fromPage", "list");
        return b;
    }

    /**
     * ExpertListActivity and ProductListActivity both show their results in R.id.expert_list_lv,
     * so this one lookup serves both.
     */
    private static ListView rowsOf(android.app.Activity a) {
        return (ListView) a.findViewById(R.id.expert_list_lv);
    }

    /** The grid cell whose menu name is given (menu cells react on their name). */
    private static void clickMenu(GridView grid, String name) {
        // Each cell is bound fresh by the adapter. The click goes to the name view because that
        // view, not the cell, carries the listener. A missing name ends in an AssertionError
        // naming the menu.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (text(cell, R.id.item_name).equals(name)) {
                cell.findViewById(R.id.item_name).performClick();
                return;
            }
        }
        throw new AssertionError("no menu " + name);
    }

    @Test
    public void redDotsStayHiddenOnceSeen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.searchPage(main, R.id.ll_search_expert_tab, SearchExpertFragment.class);
        View tab = Ui.searchMain(main).getView();
        // Opening the search tab shows the questions page first, which hides its red dot and
        // stores false under isShowQuestionRedDot. The product page is never opened, so its dot
        // stays visible.
        until(() -> tab.findViewById(R.id.question_red_dot).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.product_red_dot).getVisibility());
        assertFalse(new SharedPreferencesUtil(main).getValue("isShowQuestionRedDot", true));

        // A second MainActivity reads the same SharedPreferences, so this checks that the hidden
        // question dot survives a new start.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.searchPage(again, 0, com.galverel.android.fragment.SearchQuestionFragment.class);
        SearchMainFragment s = Ui.searchMain(again);
        assertEquals(View.GONE, s.getView().findViewById(R.id.question_red_dot).getVisibility());
        assertEquals(View.VISIBLE, s.getView().findViewById(R.id.product_red_dot).getVisibility());
    }

    @Test
    public void searchExpertsWithHistory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchExpertFragment page = Ui.searchPage(main, R.id.ll_search_expert_tab, SearchExpertFragment.class);
        GridView menus = (GridView) page.getView().findViewById(R.id.menu_gridview);
        // Five top-level expert menus must have loaded before the search box is used.
        until(() -> menus.getAdapter() != null && menus.getAdapter().getCount() == 5);

        EditText box = (EditText) page.getView().findViewById(R.id.search_bar_edittext);
        View search = page.getView().findViewById(R.id.search_bar_button);
        // With an empty box, the search only shows a toast and starts nothing.
        search.performClick();
        waitToast("请输入搜索内容。");
        // 内科 is searched twice so the history below can prove that a repeated keyword is stored
        // once (3 searches, 2 entries).
        for (String kw : new String[]{"内科", "法律", "内科"}) {
            box.setText(kw);
            search.performClick();
            Intent next = nextStarted(ExpertListActivity.class);
            assertEquals(kw, next.getStringExtra("search_keyowrd"));
            // Expert searches always send search_t "2".
            assertEquals("2", next.getStringExtra("search_t"));
            assertEquals("search", next.getStringExtra("fromPage"));
        }
        SearchHistoryDao dao = new SearchHistoryDao(main);
        // a keyword is kept once
        assertEquals(2, dao.getSearchHistory().size());
        assertTrue(dao.getSearchHistory().containsAll(java.util.Arrays.asList("内科", "法律")));

        // focusing the box shows the history; a keyword in it searches again
        box.clearFocus();
        box.requestFocus();
        View history = page.getView().findViewById(R.id.search_history);
        GridView words = (GridView) page.getView().findViewById(R.id.searchhistory_listview_list);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(2, words.getAdapter().getCount());
        // The first history cell must start a search with the DAO's first entry, so the grid and
        // the DAO share one order.
        words.getAdapter().getView(0, null, words).performClick();
        assertEquals(dao.getSearchHistory().get(0), nextStarted(ExpertListActivity.class).getStringExtra("search_keyowrd"));

        page.getView().findViewById(R.id.searchhistory_btn_clear).performClick();
        Ui.dialogButton(DialogInterface.BUTTON_NEGATIVE); // 确定
        // After the dialog's confirm button, the DAO is empty and the history panel is gone.
        assertTrue(dao.getSearchHistory().isEmpty());
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void menuTreeLeadsToAnExpertList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchExpertFragment page = Ui.searchPage(main, R.id.ll_search_expert_tab, SearchExpertFragment.class);
        GridView menus = (GridView) page.getView().findViewById(R.id.menu_gridview);
        until(() -> menus.getAdapter() != null && menus.getAdapter().getCount() == 5);

        clickMenu(menus, "法律");
        // Each menu level opens another SearchMenuListActivity: 法律 has one child, 民事, and 民事 has
        // two, one of them 全部法律专家.
        SearchMenuListActivity law = follow(SearchMenuListActivity.class);
        GridView level1 = (GridView) law.findViewById(R.id.menu_gridview);
        assertEquals(1, level1.getAdapter().getCount());
        clickMenu(level1, "民事");
        SearchMenuListActivity civil = follow(SearchMenuListActivity.class);
        GridView level2 = (GridView) civil.findViewById(R.id.menu_gridview);
        assertEquals(2, level2.getAdapter().getCount());
        clickMenu(level2, "全部法律专家");
        ExpertListActivity lawyers = follow(ExpertListActivity.class);
        // The "all experts" cell leads to a list that must hold exactly one lawyer.
        until(() -> count(rowsOf(lawyers)) == 1);
        assertEquals("李律师", text(row(rowsOf(lawyers), 0), R.id.expert_name));

        // Back on the second level closes only that screen, and the first level stays open.
        civil.onBackPressed();
        assertTrue(civil.isFinishing());
        assertFalse(law.isFinishing());
    }

    @Test
    public void expertListResults() throws Exception {
        // Opened directly with search extras instead of through the search page.
        ExpertListActivity found = open(ExpertListActivity.class, search("内科", "2"));
        until(() -> count(rowsOf(found)) == 1);
        View r = row(rowsOf(found), 0);
        assertEquals("王医生", text(r, R.id.expert_name));
        assertEquals("专长：内科", text(r, R.id.expert_specialty));
        assertEquals("男", text(r, R.id.expert_sex));
        // A row click passes the expert's id to the detail screen.
        r.performClick();
        assertEquals("10001", nextStarted(ExpertDetailActivity.class).getStringExtra("expert_id"));

        ExpertListActivity none = open(ExpertListActivity.class, search("婚姻", "2"));
        View empty = none.findViewById(R.id.empty_view);
        // A keyword with no match fills the empty view's text instead of rows.
        until(() -> text(empty, R.id.nullresult).equals("没有您要找的专家！"));
        assertEquals(0, count(rowsOf(none)));
    }

    @Test
    public void expertDetailProfileProductsComments() throws Exception {
        Bundle b = new Bundle();
        b.putString("expert_id", "10001");
        ExpertDetailActivity detail = open(ExpertDetailActivity.class, b);
        LinearLayout comments = (LinearLayout) detail.findViewById(R.id.ll_comment);
        // The three comment views are awaited last. The profile and product asserts after this
        // rely on those answers having arrived by then.
        until(() -> comments.getChildCount() == 3);
        assertEquals("王医生(ID:10001)", text(detail.findViewById(R.id.main_layout), R.id.expert_name_tv));
        assertEquals("认证专家", text(detail.findViewById(R.id.main_layout), R.id.expert_auth_view));
        assertEquals("评分：5", text(comments.getChildAt(1), R.id.tv_mark));
        // only products on sale
        LinearLayout products = (LinearLayout) detail.findViewById(R.id.produce_ll);
        assertEquals(1, products.getChildCount());
        assertEquals("电话咨询包", text(products.getChildAt(0), R.id.product_name));

        // the XML onClick handlers
        detail.findViewById(R.id.bt_call_to_expert).performClick();
        // The call button only shows this toast in this app build.
        waitToast("仅限用户版操作");
        detail.findViewById(R.id.bt_gift_flower).performClick();
        waitToast("我要赠送鲜花");

        products.getChildAt(0).performClick();
        // The product row opens ProductDetailActivity. Its switch is checked to be disabled.
        ProductDetailActivity product = follow(ProductDetailActivity.class);
        assertEquals("商品名称：电话咨询包", text(product.findViewById(android.R.id.content), R.id.product_name_tv));
        assertEquals("服务时长：60分钟", text(product.findViewById(android.R.id.content), R.id.product_call_time_tv));
        assertFalse(product.findViewById(R.id.switchButton).isEnabled());

        // an unknown expert: the error is shown and the screen closes
        b.putString("expert_id", "999");
        ExpertDetailActivity unknown = open(ExpertDetailActivity.class, b);
        // The screen must finish on its own after the error answer, and the toast is checked after
        // that.
        until(unknown::isFinishing);
        waitToast("该专家不存在");
    }

    @Test
    public void searchProductsWithHotListAndHistory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchProductFragment page = Ui.searchPage(main, R.id.ll_search_product_tab, SearchProductFragment.class);
        GridView menus = (GridView) page.getView().findViewById(R.id.menu_gridview);
        ListView hot = (ListView) page.getView().findViewById(R.id.list_lv);
        // Waits for two product menus and one hot product together, since both come from answers.
        until(() -> menus.getAdapter().getCount() == 2 && count(hot) == 1);
        assertEquals("电话咨询包", text(row(hot, 0), R.id.tv_productname));

        // back on 商品 from 问题 the view is built again from the cached menu, and the hot list with it
        View searchMain = Ui.searchMain(main).getView();
        searchMain.findViewById(R.id.search_question_tab).performClick();
        // The page's view is dropped while the questions page is shown, and the next click must
        // bring it back.
        until(() -> page.getView() == null);
        searchMain.findViewById(R.id.ll_search_product_tab).performClick();
        until(() -> page.getView() != null && hot.getVisibility() == View.VISIBLE && count(hot) == 1);

        // The box and button are looked up again because the view was rebuilt.
        EditText box = (EditText) page.getView().findViewById(R.id.search_bar_edittext);
        View search = page.getView().findViewById(R.id.search_bar_button);
        search.performClick();
        waitToast("请输入搜索内容。");
        box.setText("咨询");
        search.performClick();
        ProductListActivity list = follow(ProductListActivity.class);
        until(() -> count(rowsOf(list)) == 1);
        View r = row(rowsOf(list), 0);
        // In a product row, the expert_name field shows the expert's id (10001), and the time
        // field is duration plus days.
        assertEquals("10001", text(r, R.id.expert_name));
        assertEquals("60分钟(7天)", text(r, R.id.tv_servicedays));
        assertEquals("￥50元", text(r, R.id.tv_product_price));
        r.performClick();
        assertEquals("10001", nextStarted(ExpertDetailActivity.class).getStringExtra("expert_id"));
        // Only the submitted keyword 咨询 is kept in product history; the empty search added
        // nothing.
        assertEquals("[咨询]", new SearchProductHistoryDao(main).getSearchHistory().toString());

        // nothing found: the empty view
        ProductListActivity none = open(ProductListActivity.class, search("律师函", "2"));
        View empty = none.findViewById(R.id.empty_view);
        until(() -> text(empty, R.id.nullresult).equals("没有您要找的专家！"));
        assertEquals(0, count(rowsOf(none)));
    }
}
