/*
 * Static DBFlow queries over inventory transactions and their scan items, where each scan item
 * points to its transaction through inv_trans_ref_id. Most reads and all updates run synchronously
 * on the calling thread. The two paged list queries and deleteInvScanItem run asynchronously
 * instead, and the paged queries hand their rows to the supplied callback. Every removal goes
 * through removeTransScanItems. removeTransactionItem deletes the child scan items before the
 * parent row. After a removal, a table found empty is passed by its model's simple class name to
 * DBHelper.resetPrimaryKeyCount. Scan-item updates find their row by the pair of reference id and
 * EPC value.
 */
package com.tormevan.wedge.db.helper;

import com.tormevan.wedge.db.DBHelper;
import com.tormevan.wedge.db.model.InventoryTransScanModel;
import com.tormevan.wedge.db.model.InventoryTransScanModel_Table;
import com.tormevan.wedge.db.model.InventoryTransactionModel;
import com.tormevan.wedge.db.model.InventoryTransactionModel_Table;
import com.tormevan.wedge.db.query.QueryInventoryTransScanModel;

import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.util.ArrayList;
import java.util.Date;

public class InvTransDBHelper {

    /**
     * Check and reset the transaction scan item table.
     */
    private static void checkAndResetTransScanItemTable() {
        //check here and reset the scan item table
        long count = SQLite.select(Method.count(InventoryTransScanModel_Table.inv_trans_scan_id))
                .from(InventoryTransScanModel.class).count();
        // The reset is requested only when the count is zero; if any row is left, this step is
        // skipped.
        if (count == 0) {
            DBHelper.resetPrimaryKeyCount(InventoryTransScanModel.class.getSimpleName());
        }
    }

    /**
     * Check and reset the inventory transaction table.
     */
    private static void checkAndResetTransactionTable() {
        //check here and reset the transaction table
        long count = SQLite.select(Method.count(InventoryTransactionModel_Table.transaction_id))
                .from(InventoryTransactionModel.class).count();
        // As with the scan table, the reset runs only for a count of zero, so a table that still
        // holds transactions is left alone.
        if (count == 0) {
            DBHelper.resetPrimaryKeyCount(InventoryTransactionModel.class.getSimpleName());
        }
    }

    /**
     * Check the scan item with the same tag is present or not and return the model
     */
    public static InventoryTransScanModel checkModelByTag(long refId, String epc) {
        // Matches on both EPC and reference id, so the same tag under another transaction is not
        // found; querySingle yields null when nothing matches and one row when several do.
        return SQLite.select().from(InventoryTransScanModel.class)
                .where(InventoryTransScanModel_Table.epc_value.eq(epc),
                        InventoryTransScanModel_Table.inv_trans_ref_id.eq(refId))
                .querySingle();
    }

    /**
     * Delete the list of inventory scan items from the db by its reference id.
     */
    public static void deleteInvScanItem(long refId) {
        // Runs asynchronously, so the method returns before rows are gone and an immediate read
        // may still see them; unlike removeTransScanItemByRefId it never checks or resets the key
        // counter.
        SQLite.delete(InventoryTransScanModel.class)
                .where(InventoryTransScanModel_Table.inv_trans_ref_id.eq(refId))
                .async().execute();
    }

    /**
     * Get the inventory scan item from the db by its reference id and epc value.
     */
    public static InventoryTransScanModel getInvScanItem(long refId, String epc) {
        // Same filter as checkModelByTag with the two conditions in the other order; both are
        // ANDed, so the result is identical.
        return SQLite.select().from(InventoryTransScanModel.class)
                .where(InventoryTransScanModel_Table.inv_trans_ref_id.eq(refId),
                        InventoryTransScanModel_Table.epc_value.eq(epc))
                .querySingle();
    }

    /**
     * Get the list of inventory scan items from the db by its reference id.
     */
    public static ArrayList<InventoryTransScanModel> getInvScanList(long refId) {
        // Returns every scan item of one transaction in a single list, or an empty list when it
        // has none.
        return (ArrayList<InventoryTransScanModel>) SQLite.select().from(InventoryTransScanModel.class)
                .where(InventoryTransScanModel_Table.inv_trans_ref_id.eq(refId))
                .queryList();
    }

    /**
     * Get the list of scan items by its count based on the value of offset and limit values.
     */
    public static void getInvScanList(long refId, int limit, int offset,
                                      QueryTransaction.QueryResultCallback<InventoryTransScanModel> onModelQueryList) {
        // No ORDER BY is set, so page contents follow whatever order SQLite returns; for example
        // limit 20 with offset 40 asks for rows 41 to 60 of that order.
        Where query = SQLite.select().from(InventoryTransScanModel.class)
                .where(InventoryTransScanModel_Table.inv_trans_ref_id.eq(refId));
        query.limit(limit);
        query.offset(offset);
        AsyncQuery queryTransaction = query.async();
        // The callback must be attached before execute, because the results are delivered to it
        // from the async query.
        queryTransaction.queryResultCallback(onModelQueryList);
        queryTransaction.execute();
    }

    /**
     * Get the inventory transaction model by its Id
     */
    public static InventoryTransactionModel getInvTransModel(long transactionId) {
        return SQLite.select().from(InventoryTransactionModel.class)
                .where(InventoryTransactionModel_Table.transaction_id.eq(transactionId))
                .querySingle();
    }

    /**
     * Get the total count of scan items available for the given transaction
     */
    public static long getInvTransScanCount(long refId) {
        // Counts only the scan items of one transaction; a transaction without items, or an
        // unknown id, gives 0.
        return SQLite.select(Method.count(InventoryTransScanModel_Table.inv_trans_scan_id))
                .from(InventoryTransScanModel.class)
                .where(InventoryTransScanModel_Table.inv_trans_ref_id.eq(refId))
                .count();
    }

    /**
     * Get the total bulk inventory transaction counts.
     */
    public static long getPendingInvTransCount() {
        // No filter is applied, so every transaction row counts as pending.
        return SQLite.select(Method.count(InventoryTransactionModel_Table.transaction_id))
                .from(InventoryTransactionModel.class)
                .count();
    }

    /**
     * Get the query transaction for the bulk inventory transactions
     */
    public static void getPendingInvTransQueryList(int limit, int offset,
                                                   QueryTransaction.QueryResultCallback<InventoryTransactionModel> onModelQueryList) {
        Where query = SQLite.select().from(InventoryTransactionModel.class)
                .limit(limit);
        query.offset(offset);
        // Sorting by transaction_time ascending makes paging stable and oldest-first; for example
        // limit 10 with offset 0 returns the ten earliest transactions and offset 10 returns the
        // next ten.
        OrderBy modList = OrderBy.fromProperty(InventoryTransactionModel_Table.transaction_time);
        modList.ascending();
        query.orderBy(modList);
        AsyncQuery queryTransaction = query.async();
        queryTransaction.queryResultCallback(onModelQueryList);
        queryTransaction.execute();
    }

    /**
     * Get the Query scan model by scan Id
     */
    public static QueryInventoryTransScanModel getQueryScanModelById(long scanId) {
        // The selected row is mapped into QueryInventoryTransScanModel rather than the table
        // model.
        return SQLite.select().from(InventoryTransScanModel.class)
                .where(InventoryTransScanModel_Table.inv_trans_scan_id.eq(scanId))
                .queryCustomSingle(QueryInventoryTransScanModel.class);
    }

    /**
     * Remove the transaction scan items from db
     */
    public static void removeTransScanItemById(long inventoryTransScanId,
                                               boolean shouldCheckTable) {
        // -1 tells removeTransScanItems to add no reference-id condition, so only the scan id
        // filters the delete.
        removeTransScanItems(-1, inventoryTransScanId, shouldCheckTable);
    }

    /**
     * Remove all the transaction scan items from db by its reference id
     */
    public static void removeTransScanItemByRefId(long inventoryTransRefId, boolean shouldCheckTable) {
        // -1 here drops the scan-id condition, so every scan item of the transaction is removed.
        removeTransScanItems(inventoryTransRefId, -1, shouldCheckTable);
    }

    /**
     * Remove the transaction scan items by its reference and scan id
     */
    private static void removeTransScanItems(long inventoryTransRefId,
                                             long inventoryTransId,
                                             boolean shouldCheckTable) {
        // The delete starts with an empty WHERE and gains one AND condition for each argument that
        // is not -1; with both set to -1 it carries no condition.
        Where bulkDataDeleteQuery =
                SQLite.delete().from(InventoryTransScanModel.class)
                        .where();
        if (inventoryTransRefId != -1) {
            bulkDataDeleteQuery.and(InventoryTransScanModel_Table.inv_trans_ref_id
                    .eq(inventoryTransRefId));
        }
        if (inventoryTransId != -1) {
            bulkDataDeleteQuery.and(InventoryTransScanModel_Table.inv_trans_scan_id
                    .eq(inventoryTransId));
        }
        // Executes synchronously, so the count taken by the following table check already reflects
        // this delete.
        bulkDataDeleteQuery.execute();

        if (shouldCheckTable) {
            checkAndResetTransScanItemTable();
        }
    }

    /**
     * Remove the inventory transaction from the db and all its reference
     * child items too from the db
     */
    public static void removeTransactionItem(long inventoryTransId) {
        // The transaction id is passed as the reference id to clear its scan items first, with the
        // table check on; the parent row is deleted afterwards and then its own table is checked.
        removeTransScanItems(inventoryTransId, -1, true);
        SQLite.delete().from(InventoryTransactionModel.class)
                .where(InventoryTransactionModel_Table.transaction_id.eq(inventoryTransId))
                .execute();
        checkAndResetTransactionTable();
    }

    /**
     * Update the given inventory scan model by its reference id
     */
    public static boolean updateInvScanItem(long inventoryTransId,
                                            InventoryTransScanModel entryModel) {
        // Copies the listed read and decoded tag fields from entryModel onto the stored row;
        // epc_value and the reference id are only used to find the row and are not changed.
        SQLite.update(InventoryTransScanModel.class)
                .set(InventoryTransScanModel_Table.read_count.eq(entryModel.getRead_count()),
                        InventoryTransScanModel_Table.read_time.eq(entryModel.getRead_time()),
                        InventoryTransScanModel_Table.rssi_value.eq(entryModel.getRssi_value()),
                        InventoryTransScanModel_Table.epc_memory_bank_data.eq(entryModel.getEpc_memory_bank_data()),
                        InventoryTransScanModel_Table.key_identifier.eq(entryModel.getKey_identifier()),
                        InventoryTransScanModel_Table.company_prefix.eq(entryModel.getCompany_prefix()),
                        InventoryTransScanModel_Table.reference.eq(entryModel.getReference()),
                        InventoryTransScanModel_Table.itip_piece.eq(entryModel.getItip_piece()),
                        InventoryTransScanModel_Table.itip_total.eq(entryModel.getItip_total()),
                        InventoryTransScanModel_Table.serial.eq(entryModel.getSerial()),
                        InventoryTransScanModel_Table.user_memory_bank_data.eq(entryModel.getUser_memory_bank_data()),
                        InventoryTransScanModel_Table.user_memory_bank_data_in_string.eq(entryModel.getUser_memory_bank_data_in_string()),
                        InventoryTransScanModel_Table.tid_memory_bank_data.eq(entryModel.getTid_memory_bank_data()),
                        InventoryTransScanModel_Table.tid_chip_make.eq(entryModel.getTid_chip_make()),
                        InventoryTransScanModel_Table.tid_chip_model.eq(entryModel.getTid_chip_model()),
                        InventoryTransScanModel_Table.tid_chip_serial_number.eq(entryModel.getTid_chip_serial_number()),
                        InventoryTransScanModel_Table.tid_chip_serial_number_size_bits.eq(entryModel.getTid_chip_serial_number_size_bits()),
                        InventoryTransScanModel_Table.tid_chip_serial_number_size_bytes.eq(entryModel.getTid_chip_serial_number_size_bytes()),
                        InventoryTransScanModel_Table.tid_chip_serial_uri.eq(entryModel.getTid_chip_serial_uri()),
                        InventoryTransScanModel_Table.sensor_tag_status.eq(entryModel.getSensor_tag_status()),
                        InventoryTransScanModel_Table.gtin.eq(entryModel.getGtin()),
                        InventoryTransScanModel_Table.sscc.eq(entryModel.getSscc()),
                        InventoryTransScanModel_Table.gln.eq(entryModel.getGln()),
                        InventoryTransScanModel_Table.grai.eq(entryModel.getGrai()),
                        InventoryTransScanModel_Table.gsrn.eq(entryModel.getGsrn()),
                        InventoryTransScanModel_Table.gsrnp.eq(entryModel.getGsrnp()),
                        InventoryTransScanModel_Table.gdti.eq(entryModel.getGdti()),
                        InventoryTransScanModel_Table.gcn.eq(entryModel.getGcn()),
                        InventoryTransScanModel_Table.gsin.eq(entryModel.getGsin()),
                        InventoryTransScanModel_Table.itip.eq(entryModel.getItip()),
                        InventoryTransScanModel_Table.upui.eq(entryModel.getUpui()),
                        InventoryTransScanModel_Table.pgln.eq(entryModel.getPgln()))
                .where(InventoryTransScanModel_Table.inv_trans_ref_id
                        .eq(inventoryTransId),
                        InventoryTransScanModel_Table.epc_value
                        .eq(entryModel.getEpc_value()))
                .execute();
        // true is returned on every call that gets here, whatever number of rows the update
        // changed.
        return true;
    }

    /**
     * Update the transaction name by given reference id
     */
    public static void updateTransactionName(long inventoryTransId, String transactionName) {
        // Besides the name, modified_time is set to the current time on the matched row; an
        // unknown id changes nothing.
        SQLite.update(InventoryTransactionModel.class)
                .set(InventoryTransactionModel_Table.transaction_name.eq(transactionName),
                        InventoryTransactionModel_Table.modified_time.eq(new Date()))
                .where(InventoryTransactionModel_Table.transaction_id
                        .eq(inventoryTransId))
                .execute();
    }

    /**
     * Update the transaction notes by given reference id
     */
    public static void updateTransactionNotes(long inventoryTransId,String transactionNotes) {
        // Mirrors updateTransactionName but writes notes, again stamping modified_time with the
        // current time.
        SQLite.update(InventoryTransactionModel.class)
                .set(InventoryTransactionModel_Table.notes.eq(transactionNotes),
                        InventoryTransactionModel_Table.modified_time.eq(new Date()))
                .where(InventoryTransactionModel_Table.transaction_id
                        .eq(inventoryTransId))
                .execute();
    }
}
