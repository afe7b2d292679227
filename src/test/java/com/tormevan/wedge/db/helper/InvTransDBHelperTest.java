/*
 * Checks InvTransDBHelper against a DBFlow database that DBFlowSetup initialises. Each test starts
 * from one saved inventory transaction, adds scanned tags under its id and reads them back through
 * the count, pending-list, paged and single-item queries. The asynchronous queries hand their
 * result to a callback that fills an AtomicReference. DBFlowSetup.await spins the main looper
 * until that reference is set.
 */
package com.tormevan.wedge.db.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tormevan.wedge.db.model.InventoryTransScanModel;
import com.tormevan.wedge.db.model.InventoryTransactionModel;
import com.tormevan.wedge.db.query.QueryInventoryTransScanModel;
import com.tormevan.wedge.db.query.QueryInventoryTransactionModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InvTransDBHelperTest {

    /**
     * Generated id of the transaction saved in setUp; every scan a test stores refers to it.
     */
    private long transactionId;

    @Before
    public void setUp() {
        // DBFlow has to be initialised before any model is saved, so this runs first for every
        // test.
        DBFlowSetup.init();
        InventoryTransactionModel transaction = new InventoryTransactionModel();
        transaction.setTransaction_name("Shelf 1");
        transaction.setTransaction_time(new Date(1700000000000L));
        // A true result from save() is the precondition for reading the generated id on the next
        // line.
        assertTrue(transaction.save());
        transactionId = transaction.getTransaction_id();
    }

    /**
     * Returns the result of save(), which the duplicate test expects to be false for an EPC
     * already stored under this transaction.
     */
    private boolean saveTag(String epc) {
        InventoryTransScanModel scan = new InventoryTransScanModel();
        scan.setInv_trans_ref_id(transactionId);
        scan.setEpc_value(epc);
        scan.setRead_time(new Date(1700000001000L));
        return scan.save();
    }

    /** One page of 10 scanned tags, asked for as InventoryScanFragment asks for it. */
    private List<QueryInventoryTransScanModel> scanPage(int offSet) throws InterruptedException {
        AtomicReference<List<QueryInventoryTransScanModel>> page = new AtomicReference<>();
        // Asks for at most 10 rows after skipping offSet rows. With two stored tags, offSet 0
        // gives both and offSet 10 gives none.
        InvTransDBHelper.getInvScanList(transactionId, 10, offSet,
                (query, result) -> page.set(result.toCustomListClose(QueryInventoryTransScanModel.class)));
        return DBFlowSetup.await(page);
    }

    /** Two scanned tags are stored under the transaction and come back page by page. */
    @Test
    public void transactionWithTwoTagsIsSavedAndPaged() throws Exception {
        assertTrue(saveTag("E2801160600002054F7B3C01"));
        assertTrue(saveTag("E2801160600002054F7B3C02"));
        assertEquals(2, InvTransDBHelper.getInvTransScanCount(transactionId));

        AtomicReference<List<QueryInventoryTransactionModel>> transactions = new AtomicReference<>();
        // Limit 10 and offset 0 ask for the first page of pending transactions. Only the one from
        // setUp exists, so a single row is expected.
        InvTransDBHelper.getPendingInvTransQueryList(10, 0,
                (query, result) -> transactions.set(result.toCustomListClose(QueryInventoryTransactionModel.class)));
        List<QueryInventoryTransactionModel> pending = DBFlowSetup.await(transactions);
        assertEquals(1, pending.size());
        assertEquals("Shelf 1", pending.get(0).getTransaction_name());
        assertEquals(new Date(1700000000000L), pending.get(0).getTransaction_time());

        List<QueryInventoryTransScanModel> tags = scanPage(0);
        assertEquals(2, tags.size());
        assertEquals("E2801160600002054F7B3C01", tags.get(0).getEpc_value());
        assertEquals(new Date(1700000001000L), tags.get(1).getRead_time());

        // An empty list is still non-null, so await returns as soon as the callback has run
        // instead of waiting out its 5 s.
        assertTrue(scanPage(10).isEmpty());
    }

    /** A tag already scanned in the transaction is not stored a second time. */
    @Test
    public void sameTagIsStoredOncePerTransaction() {
        assertTrue(saveTag("E2801160600002054F7B3C01"));
        // The second save of the same EPC under the same transaction returns false, and the count
        // stays at 1.
        assertFalse(saveTag("E2801160600002054F7B3C01"));
        assertEquals(1, InvTransDBHelper.getInvTransScanCount(transactionId));
        assertEquals(transactionId, InvTransDBHelper.getInvScanItem(transactionId, "E2801160600002054F7B3C01").getInv_trans_ref_id());
    }
}
