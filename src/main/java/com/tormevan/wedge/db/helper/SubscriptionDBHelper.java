package com.tormevan.wedge.db.helper;

import com.tormevan.wedge.db.model.UserSubscriptionModel;
import com.tormevan.wedge.db.model.UserSubscriptionModel_Table;

import d.h.a.a.f.e.p;

public class SubscriptionDBHelper {

    public static UserSubscriptionModel getSubscriptionDetail(long userId) {
        return p.c().a(UserSubscriptionModel.class)
                .A(UserSubscriptionModel_Table.user_id.a(userId))
                .w();
    }
}
