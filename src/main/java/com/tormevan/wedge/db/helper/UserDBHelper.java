package com.tormevan.wedge.db.helper;

import com.tormevan.wedge.db.model.User;
import com.tormevan.wedge.db.model.User_Table;

import d.h.a.a.f.e.p;

import java.util.List;

public class UserDBHelper {
    public static void addNewUser(String userName, String password, String firstName, String lastName, int admin, String mobileNo, int isActive, int isDeleted,String companyname) {
        User user = new User();
        user.setLoginId(userName);
        user.setPassword(password);
        user.setFirst_name(firstName);
        user.setLast_name(lastName);
        user.setIsAdmin(admin);
        user.setPhone_no(mobileNo);
        user.setIsActive(isActive);
        user.setIsDeleted(isDeleted);
        user.setUserRoleId(1);
        user.setCompanyName(companyname);
        user.save();
    }

    public static String getPasswordByEmail(String userName) {
        User user = p.c(User_Table.Password).a(User.class)
                .A(User_Table.LoginId.a(userName))
                .w();
        return null != user ? user.getPassword() : "";
    }

    /**
     * Get the user model by its user id.
     */
    public static User getUserById(long userId) {
        return p.c().a(User.class)
                .A(User_Table.user_id.a(userId)).w();
    }

    /**
     * Get the user details.
     */
    public static List<User> getUserDetails(){

        return p.c().a(User.class)
                                .A(User_Table.IsActive.a(1),
                                User_Table.IsDeleted.a(0))
                                .v();

    }

    public static void updatePassword(String userName, String password) {
        p.e(User.class)
                .a(User_Table.Password.a(password))
                .A(User_Table.LoginId.a(userName))
                .e();
    }

    public static void updateUserDetails(String first_name, String last_name, String loginID, String mobile_no,String companyName) {
        p.e(User.class)
                .a(User_Table.first_name.a(first_name),
                        User_Table.last_name.a(last_name),
                        User_Table.phone_no.a(mobile_no),
                        User_Table.CompanyName.a(companyName))
                .A(User_Table.LoginId.a(loginID),
                        User_Table.IsActive.a(1),
                        User_Table.IsDeleted.a(0))
                .e();
    }
}
