/*
 * Static DBFlow reads and writes on the User table. Password lookups and changes find the user by
 * LoginId. Profile edits also find the user by LoginId, but only touch rows that are active and
 * not deleted. Single lookups use user_id, and the list query returns only active, non-deleted
 * users.
 */
package com.tormevan.wedge.db.helper;

import com.tormevan.wedge.db.model.User;
import com.tormevan.wedge.db.model.User_Table;

import com.raizlabs.android.dbflow.sql.language.SQLite;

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
        // Every user created here gets role id 1, whatever the admin flag says.
        user.setUserRoleId(1);
        user.setCompanyName(companyname);
        user.save();
    }

    public static String getPasswordByEmail(String userName) {
        // Only the Password column is selected, so the returned User has just that field filled.
        User user = SQLite.select(User_Table.Password).from(User.class)
                .where(User_Table.LoginId.eq(userName))
                .querySingle();
        // A login id with no row yields an empty string rather than null.
        return null != user ? user.getPassword() : "";
    }

    /**
     * Get the user model by its user id.
     */
    public static User getUserById(long userId) {
        return SQLite.select().from(User.class)
                .where(User_Table.user_id.eq(userId)).querySingle();
    }

    /**
     * Get the user details.
     */
    public static List<User> getUserDetails(){

        // Active means IsActive equal to 1 and not deleted means IsDeleted equal to 0; both must
        // hold.
        return SQLite.select().from(User.class)
                                .where(User_Table.IsActive.eq(1),
                                User_Table.IsDeleted.eq(0))
                                .queryList();

    }

    public static void updatePassword(String userName, String password) {
        // Unlike updateUserDetails, this update does not check the active or deleted flags.
        SQLite.update(User.class)
                .set(User_Table.Password.eq(password))
                .where(User_Table.LoginId.eq(userName))
                .execute();
    }

    public static void updateUserDetails(String first_name, String last_name, String loginID, String mobile_no,String companyName) {
        // The update is limited to rows that are active and not deleted, so an inactive or deleted
        // login keeps its old details.
        SQLite.update(User.class)
                .set(User_Table.first_name.eq(first_name),
                        User_Table.last_name.eq(last_name),
                        User_Table.phone_no.eq(mobile_no),
                        User_Table.CompanyName.eq(companyName))
                .where(User_Table.LoginId.eq(loginID),
                        User_Table.IsActive.eq(1),
                        User_Table.IsDeleted.eq(0))
                .execute();
    }
}
