/*
 * Robolectric tests of AddressBookActivity against the test shop server, covering listing, adding,
 * editing and deleting a customer's addresses. The open helper logs the seeded customer in unless
 * a test already did, stores the configuration, starts the screen and waits until no progress
 * dialog shows; save and select wait the same way. Rows are read by inflating them through the
 * list's adapter, and spinners by the text of their selected row. Each test then checks both the
 * screen and the customer's Shop.Address records.
 */
package com.obrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Shop;

/** H4 the address book, H5 add, H6 edit, H7 delete. */
public class AddressBookTest extends AppTestBase {

    private AddressBookActivity book;
    /**
     * The server-side record of the logged-in customer; tests edit its addresses directly before
     * open, or read them after a save.
     */
    private Shop.Customer customer;

    /** A second, non-default address of the seeded customer, in Bangalore. */
    private Shop.Address second() {
        Shop.Address a = new Shop.Address();
        // Id "900" keeps it apart from the seeded address, whose id the delete test expects to be
        // "1".
        a.id = "900";
        a.street = "12 MG Road";
        a.city = "Bangalore";
        a.postcode = "560001";
        a.countryId = "IN";
        // Region id 554 is the same one the add test expects the app to send for Karnataka.
        a.regionId = "554";
        a.region = "Karnataka";
        a.telephone = "9988776655";
        customer.addresses.add(a);
        return a;
    }

    private void open(Intent intent) throws Exception {
        // A test that calls logIn itself, to change the addresses first, keeps that customer here
        // and is not logged in again.
        if (customer == null) {
            customer = logIn("test@example.com");
        }
        storeConfiguration();
        book = Robolectric.buildActivity(AddressBookActivity.class, intent).setup().get();
        idleTasks();
    }

    /** Until the screen's requests are answered: no progress dialog showing. */
    private static void idleTasks() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    // A progress dialog still showing means a request is in flight; once none is,
                    // waitFor stops polling.
                    if (d instanceof ProgressDialog && d.isShowing()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private View row(int position) {
        ListView list = (ListView) book.findViewById(R.id.address_book_activity_listView);
        // A null convertView makes the adapter build a fresh row, so rows can be read without the
        // list being laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private int rows() {
        ListView list = (ListView) book.findViewById(R.id.address_book_activity_listView);
        // A hidden list counts as zero rows, which is how the empty book is shown.
        return list.getVisibility() == View.VISIBLE ? list.getAdapter().getCount() : 0;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row's button with this label; the adapter replaces the buttons' ids by the row position. */
    private static View button(View row, String text) {
        // The last child of a row is taken as the group holding its buttons.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((Button) buttons.getChildAt(i)).getText().toString().equals(text)) {
                return buttons.getChildAt(i);
            }
        }
        // A missing label fails the test here instead of returning null.
        throw new AssertionError("no button " + text);
    }

    private void type(int id, String text) {
        ((EditText) book.findViewById(id)).setText(text);
    }

    private Spinner spinner(int id) {
        return (Spinner) book.findViewById(id);
    }

    private void select(int id, String label) throws Exception {
        Spinner spinner = spinner(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Each spinner row is inflated and compared by its country_list_tv_countryName text.
            // If several rows match, the last one is selected; if none match, the selection stays.
            if (text(spinner.getAdapter().getView(i, null, spinner), R.id.country_list_tv_countryName).equals(label)) {
                spinner.setSelection(i);
            }
        }
        // Changing the country loads that country's states, so the wait covers that request too.
        idleTasks();
    }

    private String selected(int id) {
        Spinner spinner = spinner(id);
        return text(spinner.getAdapter().getView(spinner.getSelectedItemPosition(), null, spinner), R.id.country_list_tv_countryName);
    }

    private void save() throws Exception {
        book.findViewById(R.id.address_book_activity_btn_save).performClick();
        idleTasks();
    }

    private void fill(String street, String city, String postcode, String telephone) {
        type(R.id.address_book_activity_edt_streetAddress, street);
        type(R.id.address_book_activity_edt_city, city);
        type(R.id.address_book_activity_edt_postCoed, postcode);
        type(R.id.address_book_activity_edt_telephone, telephone);
    }

    @Test
    public void listShowsTheAddresses() throws Exception {
        open(new Intent());
        assertEquals(1, rows());
        View row = row(0);
        assertEquals("221 Hill Road", text(row, R.id.address_book_row_tv_streetAddrees));
        assertEquals("Mumbai", text(row, R.id.address_book_row_tv_city));
        assertEquals(", Maharashtra", text(row, R.id.address_book_row_tv_region));
        // The country line joins the country name and the postcode with " , ".
        assertEquals("India , 400050", text(row, R.id.address_book_row_tv_country));
        assertEquals("Telephone: 9876543210", text(row, R.id.address_book_row_tv_mobileNo));
        assertEquals(View.VISIBLE, row.findViewById(R.id.address_book_row_tv_billing).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.address_book_row_tv_shipping).getVisibility());
        // The seeded address is the default billing and shipping one, and its Delete button is
        // hidden. With a plain intent, Use this one is hidden as well.
        assertEquals(View.GONE, button(row, "Delete").getVisibility());
        assertEquals(View.GONE, button(row, "Use this one").getVisibility());
        assertTrue(((Toolbar) book.findViewById(R.id.toolbar_actionbar)).getMenu().findItem(R.id.menu_addAddresss).isVisible());
    }

    @Test
    public void addAddressFromTheMenu() throws Exception {
        open(new Intent());
        shadowOf(book).clickMenuItem(R.id.menu_addAddresss);
        idleTasks();
        // The new form defaults to India and Select State; the state spinner has five entries,
        // Select State among them.
        assertEquals("India", selected(R.id.address_book_activity_spi_spinner));
        assertEquals("Select State", selected(R.id.address_book_activity_spi_state));
        assertEquals(5, spinner(R.id.address_book_activity_spi_state).getCount());
        fill("12 MG Road", "Bangalore", "560001", "9988776655");
        select(R.id.address_book_activity_spi_state, "Karnataka");
        save();
        assertEquals(2, rows());
        assertEquals("12 MG Road", text(row(1), R.id.address_book_row_tv_streetAddrees));
        assertEquals(View.VISIBLE, button(row(1), "Delete").getVisibility());
        Shop.Address added = customer.addresses.get(1);
        // The new address reaches the server with country IN, region 554 and Karnataka, and is not
        // made the default shipping address.
        assertEquals("Bangalore 560001 IN 554 Karnataka 9988776655 false",
                added.city + " " + added.postcode + " " + added.countryId + " " + added.regionId + " " + added.region
                        + " " + added.telephone + " " + added.defaultShipping);
    }

    /** The form's checks, in the order the screen reports them; an empty book opens the form itself. */
    @Test
    public void emptyBookOpensTheFormAndItsChecks() throws Exception {
        customer = logIn("test@example.com");
        // Clearing the server's addresses before open makes the screen open its form at once, with
        // the back button hidden.
        customer.addresses.clear();
        open(new Intent());
        assertEquals(0, rows());
        assertEquals(View.VISIBLE, book.findViewById(R.id.address_book_activity_scrollView).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.address_book_activity_btn_back).getVisibility());

        select(R.id.address_book_activity_spi_spinner, "India");
        // The checks are reported in this order: street, state, postcode, phone. 4000 is refused
        // while 400050 is accepted, and 9876543 is refused while 9876543210 is accepted.
        fill("", "Mumbai", "400050", "9876543210");
        save();
        assertEquals("Please Enter Street Address", ShadowToast.getTextOfLatestToast());
        fill("221 Hill Road", "Mumbai", "400050", "9876543210");
        save();
        assertEquals("Please Select State Name", ShadowToast.getTextOfLatestToast());
        select(R.id.address_book_activity_spi_state, "Maharashtra");
        fill("221 Hill Road", "Mumbai", "4000", "9876543210");
        save();
        assertEquals("Please Enter Postcode", ShadowToast.getTextOfLatestToast());
        fill("221 Hill Road", "Mumbai", "400050", "9876543");
        save();
        assertEquals("Invalid Phone No.", ShadowToast.getTextOfLatestToast());
        // None of the refused saves reached the server.
        assertTrue(customer.addresses.isEmpty());

        // Singapore has no states here, so the state spinner shows No State.
        select(R.id.address_book_activity_spi_spinner, "Singapore");
        assertEquals("No State", selected(R.id.address_book_activity_spi_state));
    }

    @Test
    public void editAddress() throws Exception {
        open(new Intent());
        // Edit fills the form from the row, including city, country and state.
        button(row(0), "Edit").performClick();
        idleTasks();
        EditText city = (EditText) book.findViewById(R.id.address_book_activity_edt_city);
        assertEquals("Mumbai", city.getText().toString());
        assertEquals("India", selected(R.id.address_book_activity_spi_spinner));
        assertEquals("Maharashtra", selected(R.id.address_book_activity_spi_state));
        city.setText("Pune");
        type(R.id.address_book_activity_edt_company, "Acme");
        save();
        assertEquals(1, rows());
        assertEquals("Pune", text(row(0), R.id.address_book_row_tv_city));
        Shop.Address a = customer.addresses.get(0);
        // The edit keeps region 553 and the default billing flag, and adds the company.
        assertEquals("Pune Acme 553 Maharashtra true", a.city + " " + a.company + " " + a.regionId + " " + a.region + " " + a.defaultBilling);
    }

    @Test
    public void deleteAddress() throws Exception {
        customer = logIn("test@example.com");
        // The second address is added before open, so the list starts with two rows; only that row
        // shows Delete.
        second();
        open(new Intent());
        assertEquals(2, rows());
        button(row(1), "Delete").performClick();
        idleTasks();
        assertEquals("You deleted the address.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows());
        assertEquals(1, customer.addresses.size());
        // Only the seeded address, with id "1", remains.
        assertEquals("1", customer.addresses.get(0).id);
    }
}
