/*
 * Looks up a user's subscription row by user id with a synchronous DBFlow query, giving null when
 * none exists.
 */
package com.tormevan.wedge.db.helper;

import com.tormevan.wedge.db.model.UserSubscriptionModel;
import com.tormevan.wedge.db.model.UserSubscriptionModel_Table;

import com.raizlabs.android.dbflow.sql.language.SQLite;

public class SubscriptionDBHelper {

    public static UserSubscriptionModel getSubscriptionDetail(long userId) {
        return SQLite.select().from(UserSubscriptionModel.class)
                .where(UserSubscriptionModel_Table.user_id.eq(userId))
                .querySingle();
    }
}
