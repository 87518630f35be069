/*
 * Runs the bank-card centre, opened from the Me tab after logging in as 13912345678. The centre is
 * a ViewPager whose page 0 lists savings cards and page 1 credit cards. page reads the view of the
 * fragment that the pager's adapter returns for an index, and rows waits until that page's list
 * holds the expected count. The tests add cards through AddCardActivity, meeting its checks one at
 * a time, and hand back the result with code 200 so the list reloads. They also change the default
 * savings card, delete a credit card, and check both pages when the server answers with no cards.
 */
package com.lanraria.dimi.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.banck.AddCardActivity;
import com.lanraria.dimi.modules.banck.BanckCenterActivity;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

public class BankCardsJobTest extends MoneyJobTestBase {

    @Test
    public void cardCentreListsSavingsAndCreditCards() throws Exception {
        BanckCenterActivity centre = cardCentre();
        // Cards show only their last four digits, and the first savings card is the bound one.
        List<View> saving = rows(page(centre, 0), R.id.s_recycler_view, 2);
        assertEquals("5678", text(saving.get(0), R.id.banck_number));
        assertEquals("(当前绑定储蓄卡)", text(saving.get(0), R.id.text_default));
        assertEquals("3445", text(saving.get(1), R.id.banck_number));
        assertEquals("储蓄卡", text(saving.get(1), R.id.text_default));
        // The pager is switched to the credit page before its list is read.
        pager(centre).setCurrentItem(1);
        List<View> credit = rows(page(centre, 1), R.id.e_recycler_view, 2);
        assertEquals("中国工商银行", text(credit.get(0), R.id.banck_name));
        assertEquals("5678", text(credit.get(1), R.id.banck_number));
    }

    @Test
    public void addASavingsCardWithEachCheck() throws Exception {
        BanckCenterActivity centre = cardCentre();
        View saving = page(centre, 0);
        rows(saving, R.id.s_recycler_view, 2);
        saving.findViewById(R.id.tip).performClick();
        AddCardActivity add = (AddCardActivity) startNext(centre);
        assertEquals("添加银行卡", text(add, R.id.top_title));
        // Each submit fails on the first check not yet met, in this order: phone missing, phone
        // format, bank, card number missing, card number format.
        click(add, R.id.card_sumbit);
        waitForToast("请输入手机号");
        // Ten digits fail the phone format; the eleven-digit number on the next try passes.
        type(add, R.id.card_phone, "1391234567");
        click(add, R.id.card_sumbit);
        waitForToast("手机号格式有误！");
        type(add, R.id.card_phone, "13912345678");
        click(add, R.id.card_sumbit);
        waitForToast("请选择发卡行");
        chooseBank(add, 2);
        click(add, R.id.card_sumbit);
        waitForToast("请输入卡号");
        // A 12-digit card number is refused; the 16-digit one that follows is accepted.
        type(add, R.id.card_number, "621483011234");
        click(add, R.id.card_sumbit);
        waitForToast("请输入正确的银行卡号！");
        type(add, R.id.card_number, "6214830112349999");
        click(add, R.id.card_sumbit);
        waitForToast("提交成功！");
        assertTrue(add.isFinishing());
        // The result reaches the centre with code 200, as when the add screen finishes, and the
        // savings list then loads three rows.
        result(centre, add.getIntent(), 200);
        List<View> rows = rows(saving, R.id.s_recycler_view, 3);
        assertEquals("招商银行", text(rows.get(2), R.id.banck_name));
        // The new card becomes the bound one, and the first card falls back to the plain label.
        assertEquals("(当前绑定储蓄卡)", text(rows.get(2), R.id.text_default));
        assertEquals("储蓄卡", text(rows.get(0), R.id.text_default));
        // three cards are the most: the add entry stays hidden, also after the edit mode
        assertEquals(View.GONE, saving.findViewById(R.id.tip).getVisibility());
        // Entering and then leaving edit mode must not bring the add entry back.
        saving.findViewById(R.id.update_binding).performClick();
        saving.findViewById(R.id.update_binding).performClick();
        assertEquals(View.GONE, saving.findViewById(R.id.tip).getVisibility());
    }

    @Test
    public void addACreditCard() throws Exception {
        BanckCenterActivity centre = cardCentre();
        pager(centre).setCurrentItem(1);
        View credit = page(centre, 1);
        rows(credit, R.id.e_recycler_view, 2);
        credit.findViewById(R.id.tip).performClick();
        AddCardActivity add = (AddCardActivity) startNext(centre);
        assertEquals("添加信用卡", text(add, R.id.top_title));
        type(add, R.id.card_phone, "13912345678");
        type(add, R.id.card_number, "6258091234567890");
        click(add, R.id.card_sumbit);
        waitForToast("请选择发卡行");
        // The bank chooser is shown for credit cards too, and a bank is still required.
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl_bank).getVisibility());
        // Index 1 of the three banks is 中国建设银行; index 2 is 招商银行.
        chooseBank(add, 1);
        click(add, R.id.card_sumbit);
        waitForToast("提交成功！");
        result(centre, add.getIntent(), 200);
        List<View> rows = rows(credit, R.id.e_recycler_view, 3);
        assertEquals("中国建设银行", text(rows.get(2), R.id.banck_name));
        assertEquals("7890", text(rows.get(2), R.id.banck_number));
    }

    @Test
    public void bindAnotherSavingsCardAndDeleteACreditCard() throws Exception {
        BanckCenterActivity centre = cardCentre();
        final View saving = page(centre, 0);
        rows(saving, R.id.s_recycler_view, 2);
        // Edit mode shows the bind buttons and renames the toggle to 完成.
        saving.findViewById(R.id.update_binding).performClick();
        assertEquals("完成", text(saving, R.id.update_binding));
        rows(saving, R.id.s_recycler_view, 2).get(1).findViewById(R.id.c_banck_bind).performClick();
        assertEquals("确定绑定当前储蓄卡为默认的吗？", text(dialog().getWindow().getDecorView(), R.id.dc_message));
        dialog().findViewById(R.id.dc_confirm).performClick();
        // The rebinding shows only after the server answers, so the test waits for the first card
        // to lose its bound label before it checks the second.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "储蓄卡".equals(text(rows(saving, R.id.s_recycler_view, 2).get(0), R.id.text_default));
            }
        });
        assertEquals("(当前绑定储蓄卡)", text(rows(saving, R.id.s_recycler_view, 2).get(1), R.id.text_default));
        // The server stores the full number of the second card, whose last four digits, 3445, are
        // the ones the list shows.
        assertEquals("6222020200112233445", server.findBy("users", "id", 2).getAsJsonObject("bindingCard").get("cardNo").getAsString());

        pager(centre).setCurrentItem(1);
        View credit = page(centre, 1);
        rows(credit, R.id.e_recycler_view, 2);
        // In edit mode, a tap on a credit card row asks to delete that card.
        credit.findViewById(R.id.edit_card).performClick();
        rows(credit, R.id.e_recycler_view, 2).get(0).performClick();
        assertEquals("确定要删除当前信用卡吗？", text(dialog().getWindow().getDecorView(), R.id.dc_message));
        dialog().findViewById(R.id.dc_confirm).performClick();
        // One credit card is left after the delete.
        assertEquals("招商银行", text(rows(credit, R.id.e_recycler_view, 1).get(0), R.id.banck_name));
    }

    @Test
    public void anAnswerWithoutCardsListsNone() throws Exception {
        BanckCenterActivity centre = cardCentre();
        rows(page(centre, 0), R.id.s_recycler_view, 2);
        pager(centre).setCurrentItem(1);
        rows(page(centre, 1), R.id.e_recycler_view, 2);
        // Both pages have loaded once with two cards each; from here on, the card query answers
        // with nothing.
        server.on("app/card/findByUserIdAndType.do", r -> null);
        pager(centre).setCurrentItem(0);
        // Switching back to a page loads its cards again; with none, the edit toggles are hidden
        // and both lists stay empty.
        waitUntil(() -> page(centre, 0).findViewById(R.id.update_binding).getVisibility() == View.GONE);
        rows(page(centre, 0), R.id.s_recycler_view, 0);
        pager(centre).setCurrentItem(1);
        waitUntil(() -> page(centre, 1).findViewById(R.id.edit_card).getVisibility() == View.GONE);
        rows(page(centre, 1), R.id.e_recycler_view, 0);
    }

    private BanckCenterActivity cardCentre() throws Exception {
        // Needs a logged-in Me tab, and returns the centre started by its card entry.
        MainActivity main = meTab();
        click(main, R.id.c_banck);
        return (BanckCenterActivity) startNext(main);
    }

    private static ViewPager pager(BanckCenterActivity centre) {
        return (ViewPager) centre.findViewById(R.id.view_banck_pager);
    }

    private static View page(BanckCenterActivity centre, int index) {
        return ((FragmentPagerAdapter) pager(centre).getAdapter()).getItem(index).getView();
    }
}
