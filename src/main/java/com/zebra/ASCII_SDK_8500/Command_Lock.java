/*
 * Models the Lock command: a hex password, permission settings for the kill password, the access
 * password and three memory areas, and a criteria index, all optional. FromString fills them from
 * command text and the setters fill them one by one, and each marks its entry in a presence map.
 * ToString then writes the lower-cased command name, any parsed report and access parameters, and
 * only the flagged fields in a fixed order. The permission setters refuse
 * ENUM_ACCESS_PERMISSIONS.UNKNOWN, while setPassword and setCriteriaIndex accept any value.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * class for representing ASCII command Lock
 *
 */

public class Command_Lock  extends Command {
    public final static String commandName = "Lock";
    /**
     * Every key is seeded with false in the constructor, because ToString unboxes each
     * presence.get and a missing key would throw NullPointerException.
     */
    private Map<String, Boolean> presence = new HashMap<String, Boolean>();
    private long password;
    /**
     * Each of these five fields holds one permission value and is written out only when its
     * presence flag is true.
     */
    private ENUM_ACCESS_PERMISSIONS killPwd;
    private ENUM_ACCESS_PERMISSIONS accessPwd;
    private ENUM_ACCESS_PERMISSIONS epcMem;
    private ENUM_ACCESS_PERMISSIONS tidMem;
    private ENUM_ACCESS_PERMISSIONS userMem;
    private short criteriaIndex;

    public Param_ReportConfig ReportConfig;
    public Param_AccessConfig AccessConfig;

    public Command_Lock() {
    	presence.put("Password", false);
        presence.put("KillPwd", false);
    	presence.put("AccessPwd", false);
    	presence.put("EpcMem", false);
        presence.put("TidMem", false);
    	presence.put("UserMem", false);
    	presence.put("CriteriaIndex", false);
    }

    public void FromString(String command) {
        // Field values are looked up only in the segment before the first comma, split on dots,
        // while the report and access parameters parse the full command.
        String commandWithoutParams =command.split(",")[0];
        String[] nodeNames = commandWithoutParams.split("\\.");
        ReportConfig = new Param_ReportConfig();
        ReportConfig.FromString(command);
        AccessConfig = new Param_AccessConfig();
        AccessConfig.FromString(command);
        String password_val = ASCIIUtil.GetNodeValue(nodeNames, "Password");

        if (!ASCIIUtil.isNullOrBlank(password_val)) {
            // The password is read as hex; blank or missing values leave the earlier field and
            // flag in place.
            password = (long)ASCIIUtil.ParseValueTypeFromString(password_val, "long", "Hex");
            presence.put("Password", true);
         }

        String killPwd_val = ASCIIUtil.GetNodeValue(nodeNames, "KillPwd");

        if (!ASCIIUtil.isNullOrBlank(killPwd_val)) {
           // getEnum maps the text to a permission value; the UNKNOWN rejection lives only in the
           // setters and is not applied here.
           killPwd = ENUM_ACCESS_PERMISSIONS.getEnum(killPwd_val);
           presence.put("KillPwd", true);
         }

        String accessPwd_val = ASCIIUtil.GetNodeValue(nodeNames, "AccessPwd");

        if (!ASCIIUtil.isNullOrBlank(accessPwd_val)) {
           accessPwd = ENUM_ACCESS_PERMISSIONS.getEnum(accessPwd_val);
           presence.put("AccessPwd", true);
         }

        String epcMem_val = ASCIIUtil.GetNodeValue(nodeNames, "EpcMem");

        if (!ASCIIUtil.isNullOrBlank(epcMem_val)) {
           epcMem = ENUM_ACCESS_PERMISSIONS.getEnum(epcMem_val);
           presence.put("EpcMem", true);
         }

        String tidMem_val = ASCIIUtil.GetNodeValue(nodeNames, "TidMem");

        if (!ASCIIUtil.isNullOrBlank(tidMem_val)) {
           tidMem = ENUM_ACCESS_PERMISSIONS.getEnum(tidMem_val);
           presence.put("TidMem", true);
         }

        String userMem_val = ASCIIUtil.GetNodeValue(nodeNames, "UserMem");

        if (!ASCIIUtil.isNullOrBlank(userMem_val)) {
           userMem = ENUM_ACCESS_PERMISSIONS.getEnum(userMem_val);
           presence.put("UserMem", true);
         }

        String CriteriaIndex_val = ASCIIUtil.GetNodeValue(nodeNames, "CriteriaIndex");
        if (!ASCIIUtil.isNullOrBlank(CriteriaIndex_val)) {
           // The criteria index is parsed as a short without the hex format used for the password.
           criteriaIndex = (short) ASCIIUtil.ParseValueTypeFromString(CriteriaIndex_val, "short", "");
           presence.put("CriteriaIndex", true);
        }
     
    }

    public String ToString() {
       StringBuilder command = new StringBuilder();
       command.append(commandName.toLowerCase(Locale.ENGLISH));
       // The parameter objects are appended directly after the command name and exist only after
       // FromString has run.
       if(ReportConfig != null)
    	   command.append(ReportConfig.ToString());
       if(AccessConfig != null)
    	   command.append(AccessConfig.ToString());
       if (presence.get("Password")) {
          command.append(" " + ".Password".toLowerCase(Locale.ENGLISH) + " ");
          // For example, a password of 0xABCD is written as " .password ABCD", and 7 is written as
          // 07.
          command.append(String.format("%02X", password));
       }

       if (presence.get("KillPwd")) {
          command.append(" " + ".KillPwd".toLowerCase(Locale.ENGLISH) + " ");
          // Permission fields are written via getEnumValue in the fixed order KillPwd, AccessPwd,
          // EpcMem, TidMem, UserMem.
          command.append((killPwd).getEnumValue());
       }

       if (presence.get("AccessPwd")) {
          command.append(" " + ".AccessPwd".toLowerCase(Locale.ENGLISH) + " ");
          command.append((accessPwd).getEnumValue());
       }

       if (presence.get("EpcMem")) {
          command.append(" " + ".EpcMem".toLowerCase(Locale.ENGLISH) + " ");
          command.append((epcMem).getEnumValue());
       }

       if (presence.get("TidMem")) {
          command.append(" " + ".TidMem".toLowerCase(Locale.ENGLISH) + " ");
          command.append((tidMem).getEnumValue());
       }

       if (presence.get("UserMem")) {
          command.append(" " + ".UserMem".toLowerCase(Locale.ENGLISH) + " ");
          command.append((userMem).getEnumValue());
       }
       if (presence.get("CriteriaIndex")) {
          command.append(" " + ".CriteriaIndex".toLowerCase(Locale.ENGLISH) + " ");
          // Appending a short writes it in decimal, so index 3 yields " .criteriaindex 3".
          command.append(criteriaIndex);
       }

       return command.toString();
    }

    public ENUM_ACCESS_PERMISSIONS getAccessPwd() {
    	return accessPwd;
    }

    public COMMAND_TYPE getCommandType() {
    	// Reports COMMAND_LOCK as this command's type.
    	return COMMAND_TYPE.COMMAND_LOCK;
    }

    public short getCriteriaIndex() {
    	return criteriaIndex;
    }

    public ENUM_ACCESS_PERMISSIONS getEpcMem() {
    	return epcMem;
    }

    public ENUM_ACCESS_PERMISSIONS getKillPwd() {
    	return killPwd;
    }

    public long getPassword() {
    	return password;
    }

    public ENUM_ACCESS_PERMISSIONS getTidMem() {
    	return tidMem;
    }

    public ENUM_ACCESS_PERMISSIONS getUserMem() {
    	return userMem;
    }

    public void setAccessPwd(ENUM_ACCESS_PERMISSIONS _accessPwd) { 
       // UNKNOWN is rejected before any state changes, so a failed call leaves the previous value
       // and flag as they were.
       if(_accessPwd == ENUM_ACCESS_PERMISSIONS.UNKNOWN)
       { 
          throw new IllegalArgumentException( "The argument ENUM_ACCESS_PERMISSIONS.UNKNOWN is not a valid") ;
       }
       presence.put("AccessPwd", true);
       accessPwd = _accessPwd;
       presence.put("AccessPwd", true);
       accessPwd = _accessPwd;
    }

    /**
     * Any short is accepted, including negative values, and it is written back in decimal.
     */
    public void setCriteriaIndex(short _criteriaIndex) { 
       presence.put("CriteriaIndex", true);
       criteriaIndex = _criteriaIndex;
    }

    public void setEpcMem(ENUM_ACCESS_PERMISSIONS _epcMem) { 
       if(_epcMem == ENUM_ACCESS_PERMISSIONS.UNKNOWN)
       { 
          throw new IllegalArgumentException( "The argument ENUM_ACCESS_PERMISSIONS.UNKNOWN is not a valid") ;
       }
       presence.put("EpcMem", true);
       epcMem = _epcMem;
       presence.put("EpcMem", true);
       epcMem = _epcMem;
    }

    public void setKillPwd(ENUM_ACCESS_PERMISSIONS _killPwd) { 
       if(_killPwd == ENUM_ACCESS_PERMISSIONS.UNKNOWN)
       { 
          throw new IllegalArgumentException( "The argument ENUM_ACCESS_PERMISSIONS.UNKNOWN is not a valid") ;
       }
       presence.put("KillPwd", true);
       killPwd = _killPwd;
       presence.put("KillPwd", true);
       killPwd = _killPwd;
    }

    /**
     * Any long is accepted; ToString writes it as uppercase hex.
     */
    public void setPassword(long _password) { 
       presence.put("Password", true);
       password = _password;
    }

    public void setTidMem(ENUM_ACCESS_PERMISSIONS _tidMem) { 
       if(_tidMem == ENUM_ACCESS_PERMISSIONS.UNKNOWN)
       { 
          throw new IllegalArgumentException( "The argument ENUM_ACCESS_PERMISSIONS.UNKNOWN is not a valid") ;
       }
       presence.put("TidMem", true);
       tidMem = _tidMem;
       presence.put("TidMem", true);
       tidMem = _tidMem;
    }

    public void setUserMem(ENUM_ACCESS_PERMISSIONS _userMem) { 
       // UNKNOWN is refused here as in the other permission setters, while any other value is
       // stored and flagged.
       if(_userMem == ENUM_ACCESS_PERMISSIONS.UNKNOWN)
       { 
          throw new IllegalArgumentException( "The argument ENUM_ACCESS_PERMISSIONS.UNKNOWN is not a valid") ;
       }
       presence.put("UserMem", true);
       userMem = _userMem;
       presence.put("UserMem", true);
       userMem = _userMem;
    }

}
