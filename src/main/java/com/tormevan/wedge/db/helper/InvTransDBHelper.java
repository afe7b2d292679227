package com.tormevan.wedge.db.helper;

import com.tormevan.wedge.db.DBHelper;
import com.tormevan.wedge.db.model.InventoryTransScanModel;
import com.tormevan.wedge.db.model.InventoryTransScanModel_Table;
import com.tormevan.wedge.db.model.InventoryTransactionModel;
import com.tormevan.wedge.db.model.InventoryTransactionModel_Table;
import com.tormevan.wedge.db.query.QueryInventoryTransScanModel;

import d.h.a.a.f.e.j_2;
import d.h.a.a.f.e.n_2;
import d.h.a.a.f.e.p;
import d.h.a.a.f.e.t;
import d.h.a.a.f.g.a_2;
import d.h.a.a.h.l.m.f_2;

import java.util.ArrayList;
import java.util.Date;

public class InvTransDBHelper {

    /**
     * Check and reset the transaction scan item table.
     */
    private static void checkAndResetTransScanItemTable() {
        //check here and reset the scan item table
        long count = p.c(j_2.f(InventoryTransScanModel_Table.inv_trans_scan_id))
                .a(InventoryTransScanModel.class).c();
        if (count == 0) {
            DBHelper.resetPrimaryKeyCount(InventoryTransScanModel.class.getSimpleName());
        }
    }

    /**
     * Check and reset the inventory transaction table.
     */
    private static void checkAndResetTransactionTable() {
        //check here and reset the transaction table
        long count = p.c(j_2.f(InventoryTransactionModel_Table.transaction_id))
                .a(InventoryTransactionModel.class).c();
        if (count == 0) {
            DBHelper.resetPrimaryKeyCount(InventoryTransactionModel.class.getSimpleName());
        }
    }

    /**
     * Check the scan item with the same tag is present or not and return the model
     */
    public static InventoryTransScanModel checkModelByTag(long refId, String epc) {
        return p.c().a(InventoryTransScanModel.class)
                .A(InventoryTransScanModel_Table.epc_value.a(epc),
                        InventoryTransScanModel_Table.inv_trans_ref_id.a(refId))
                .w();
    }

    /**
     * Delete the list of inventory scan items from the db by its reference id.
     */
    public static void deleteInvScanItem(long refId) {
        p.b(InventoryTransScanModel.class)
                .A(InventoryTransScanModel_Table.inv_trans_ref_id.a(refId))
                .k().h();
    }

    /**
     * Get the inventory scan item from the db by its reference id and epc value.
     */
    public static InventoryTransScanModel getInvScanItem(long refId, String epc) {
        return p.c().a(InventoryTransScanModel.class)
                .A(InventoryTransScanModel_Table.inv_trans_ref_id.a(refId),
                        InventoryTransScanModel_Table.epc_value.a(epc))
                .w();
    }

    /**
     * Get the list of inventory scan items from the db by its reference id.
     */
    public static ArrayList<InventoryTransScanModel> getInvScanList(long refId) {
        return (ArrayList<InventoryTransScanModel>) p.c().a(InventoryTransScanModel.class)
                .A(InventoryTransScanModel_Table.inv_trans_ref_id.a(refId))
                .v();
    }

    /**
     * Get the list of scan items by its count based on the value of offset and limit values.
     */
    public static void getInvScanList(long refId, int offset, int limit,
                                      f_2.e_2<InventoryTransScanModel> onModelQueryList) {
        t query = p.c().a(InventoryTransScanModel.class)
                .A(InventoryTransScanModel_Table.inv_trans_ref_id.a(refId));
        query.A(offset);
        query.B(limit);
        a_2 queryTransaction = query.k();
        queryTransaction.j(onModelQueryList);
        queryTransaction.h();
    }

    /**
     * Get the inventory transaction model by its Id
     */
    public static InventoryTransactionModel getInvTransModel(long transactionId) {
        return p.c().a(InventoryTransactionModel.class)
                .A(InventoryTransactionModel_Table.transaction_id.a(transactionId))
                .w();
    }

    /**
     * Get the total count of scan items available for the given transaction
     */
    public static long getInvTransScanCount(long refId) {
        return p.c(j_2.f(InventoryTransScanModel_Table.inv_trans_scan_id))
                .a(InventoryTransScanModel.class)
                .A(InventoryTransScanModel_Table.inv_trans_ref_id.a(refId))
                .c();
    }

    /**
     * Get the total bulk inventory transaction counts.
     */
    public static long getPendingInvTransCount() {
        return p.c(j_2.f(InventoryTransactionModel_Table.transaction_id))
                .a(InventoryTransactionModel.class)
                .c();
    }

    /**
     * Get the query transaction for the bulk inventory transactions
     */
    public static void getPendingInvTransQueryList(int offset, int limit,
                                                   f_2.e_2<InventoryTransactionModel> onModelQueryList) {
        t query = p.c().a(InventoryTransactionModel.class)
                .z(offset);
        query.B(limit);
        n_2 modList = n_2.b(InventoryTransactionModel_Table.transaction_time);
        modList.a();
        query.C(modList);
        a_2 queryTransaction = query.k();
        queryTransaction.j(onModelQueryList);
        queryTransaction.h();
    }

    /**
     * Get the Query scan model by scan Id
     */
    public static QueryInventoryTransScanModel getQueryScanModelById(long scanId) {
        return p.c().a(InventoryTransScanModel.class)
                .A(InventoryTransScanModel_Table.inv_trans_scan_id.a(scanId))
                .u(QueryInventoryTransScanModel.class);
    }

    /**
     * Remove the transaction scan items from db
     */
    public static void removeTransScanItemById(long inventoryTransScanId,
                                               boolean shouldCheckTable) {
        removeTransScanItems(-1, inventoryTransScanId, shouldCheckTable);
    }

    /**
     * Remove all the transaction scan items from db by its reference id
     */
    public static void removeTransScanItemByRefId(long inventoryTransRefId, boolean shouldCheckTable) {
        removeTransScanItems(inventoryTransRefId, -1, shouldCheckTable);
    }

    /**
     * Remove the transaction scan items by its reference and scan id
     */
    private static void removeTransScanItems(long inventoryTransRefId,
                                             long inventoryTransId,
                                             boolean shouldCheckTable) {
        t bulkDataDeleteQuery =
                p.a().a(InventoryTransScanModel.class)
                        .A();
        if (inventoryTransRefId != -1) {
            bulkDataDeleteQuery.x(InventoryTransScanModel_Table.inv_trans_ref_id
                    .a(inventoryTransRefId));
        }
        if (inventoryTransId != -1) {
            bulkDataDeleteQuery.x(InventoryTransScanModel_Table.inv_trans_scan_id
                    .a(inventoryTransId));
        }
        bulkDataDeleteQuery.e();

        if (shouldCheckTable) {
            checkAndResetTransScanItemTable();
        }
    }

    /**
     * Remove the inventory transaction from the db and all its reference
     * child items too from the db
     */
    public static void removeTransactionItem(long inventoryTransId) {
        removeTransScanItems(inventoryTransId, -1, true);
        p.a().a(InventoryTransactionModel.class)
                .A(InventoryTransactionModel_Table.transaction_id.a(inventoryTransId))
                .e();
        checkAndResetTransactionTable();
    }

    /**
     * Update the given inventory scan model by its reference id
     */
    public static boolean updateInvScanItem(long inventoryTransId,
                                            InventoryTransScanModel entryModel) {
        p.e(InventoryTransScanModel.class)
                .a(InventoryTransScanModel_Table.read_count.a(entryModel.getRead_count()),
                        InventoryTransScanModel_Table.read_time.a(entryModel.getRead_time()),
                        InventoryTransScanModel_Table.rssi_value.a(entryModel.getRssi_value()),
                        InventoryTransScanModel_Table.epc_memory_bank_data.a(entryModel.getEpc_memory_bank_data()),
                        InventoryTransScanModel_Table.key_identifier.a(entryModel.getKey_identifier()),
                        InventoryTransScanModel_Table.company_prefix.a(entryModel.getCompany_prefix()),
                        InventoryTransScanModel_Table.reference.a(entryModel.getReference()),
                        InventoryTransScanModel_Table.itip_piece.a(entryModel.getItip_piece()),
                        InventoryTransScanModel_Table.itip_total.a(entryModel.getItip_total()),
                        InventoryTransScanModel_Table.serial.a(entryModel.getSerial()),
                        InventoryTransScanModel_Table.user_memory_bank_data.a(entryModel.getUser_memory_bank_data()),
                        InventoryTransScanModel_Table.user_memory_bank_data_in_string.a(entryModel.getUser_memory_bank_data_in_string()),
                        InventoryTransScanModel_Table.tid_memory_bank_data.a(entryModel.getTid_memory_bank_data()),
                        InventoryTransScanModel_Table.tid_chip_make.a(entryModel.getTid_chip_make()),
                        InventoryTransScanModel_Table.tid_chip_model.a(entryModel.getTid_chip_model()),
                        InventoryTransScanModel_Table.tid_chip_serial_number.a(entryModel.getTid_chip_serial_number()),
                        InventoryTransScanModel_Table.tid_chip_serial_number_size_bits.a(entryModel.getTid_chip_serial_number_size_bits()),
                        InventoryTransScanModel_Table.tid_chip_serial_number_size_bytes.a(entryModel.getTid_chip_serial_number_size_bytes()),
                        InventoryTransScanModel_Table.tid_chip_serial_uri.a(entryModel.getTid_chip_serial_uri()),
                        InventoryTransScanModel_Table.sensor_tag_status.a(entryModel.getSensor_tag_status()),
                        InventoryTransScanModel_Table.gtin.a(entryModel.getGtin()),
                        InventoryTransScanModel_Table.sscc.a(entryModel.getSscc()),
                        InventoryTransScanModel_Table.gln.a(entryModel.getGln()),
                        InventoryTransScanModel_Table.grai.a(entryModel.getGrai()),
                        InventoryTransScanModel_Table.gsrn.a(entryModel.getGsrn()),
                        InventoryTransScanModel_Table.gsrnp.a(entryModel.getGsrnp()),
                        InventoryTransScanModel_Table.gdti.a(entryModel.getGdti()),
                        InventoryTransScanModel_Table.gcn.a(entryModel.getGcn()),
                        InventoryTransScanModel_Table.gsin.a(entryModel.getGsin()),
                        InventoryTransScanModel_Table.itip.a(entryModel.getItip()),
                        InventoryTransScanModel_Table.upui.a(entryModel.getUpui()),
                        InventoryTransScanModel_Table.pgln.a(entryModel.getPgln()))
                .A(InventoryTransScanModel_Table.inv_trans_ref_id
                        .a(inventoryTransId),
                        InventoryTransScanModel_Table.epc_value
                        .a(entryModel.getEpc_value()))
                .e();
        return true;
    }

    /**
     * Update the transaction name by given reference id
     */
    public static void updateTransactionName(long inventoryTransId, String transactionName) {
        p.e(InventoryTransactionModel.class)
                .a(InventoryTransactionModel_Table.transaction_name.a(transactionName),
                        InventoryTransactionModel_Table.modified_time.a(new Date()))
                .A(InventoryTransactionModel_Table.transaction_id
                        .a(inventoryTransId))
                .e();
    }

    /**
     * Update the transaction notes by given reference id
     */
    public static void updateTransactionNotes(long inventoryTransId,String transactionNotes) {
        p.e(InventoryTransactionModel.class)
                .a(InventoryTransactionModel_Table.notes.a(transactionNotes),
                        InventoryTransactionModel_Table.modified_time.a(new Date()))
                .A(InventoryTransactionModel_Table.transaction_id
                        .a(inventoryTransId))
                .e();
    }
}
