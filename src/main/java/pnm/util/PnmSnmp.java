package pnm.util;

import com.adventnet.snmp.snmp2.SecurityProvider;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpClient;
import com.adventnet.snmp.snmp2.SnmpEngineEntry;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.TimeoutPolicy;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;
import com.adventnet.snmp.snmp2.usm.USMUserEntry;
import com.adventnet.snmp.snmp2.usm.USMUserTable;
import com.adventnet.snmp.snmp2.usm.USMUtils;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * PnmSnmp is a class that has static methods to perform SNMP requests.
 * It also separates out the snmp protocol from the domain implementation.
 */

public final class PnmSnmp implements SnmpClient {

  private final static PnmLogger LOG = PnmLogger.getPnmLogger(PnmSnmp.class);

  public static final int SUCCESS = 0;
  public static final int FAIL = -99;
  public static final int TIMEOUT = -100;
  public static final int ASYNC_REQUEST_FAIL = -1;

  public static final int DEFAULT_SNMP_RETRIES    = Integer.parseInt(System.getProperty("css.snmp.retries","1"));
  public static final int DEFAULT_SNMP_REMOTE_PORT   = 161;
  public static final int DEFAULT_SNMP_TIMEOUT    = 15000;// Value in milliseconds
  public static final String DEFAULT_SNMP_COMMUNITY  = "D";
  public static final String WRITE_SNMP_COMMUNITY = "M";
  public static final int DEFAULT_SNMP_TRAP_PORT  = 162;
  public static final int DEFAULT_SNMP_BUFFER_SIZE   = 100000;
  public static final int DEFAULT_SNMP_LOCAL_TRAP_PORT = 162;
  public static final int DEFAULT_SNMP_SESSIONS   = 40;
  public static final int OCTET_STRING_SYNTAX = 51 ;

  public static final int SNMP_ERR_TOOBIG = 1;
  public static final int SNMP_ERR_NOSUCHNAME = 2;
  public static final int SNMP_ERR_BADVALUE = 3;
  public static final int SNMP_ERR_READONLY = 4;
  public static final int SNMP_ERR_GENERR = 5;
  public static final int SNMP_ERR_NOACCESS = 6;
  public static final int SNMP_ERR_WRONGTYPE = 7;
  public static final int SNMP_ERR_WRONGLENGTH = 8;
  public static final int SNMP_ERR_WRONGENCODING = 9;
  public static final int SNMP_ERR_WRONGVALUE = 10;
  public static final int SNMP_ERR_NOCREATION = 11;
  public static final int SNMP_ERR_INCONSISTENTVALUE = 12;
  public static final int SNMP_ERR_RESOURCEUNAVAILABLE = 13;
  public static final int SNMP_ERR_COMMITFAILED = 14;
  public static final int SNMP_ERR_UNDOFAILED = 15;
  public static final int SNMP_ERR_AUTHORIZATIONERROR = 16;
  public static final int SNMP_ERR_NOTWRITABLE = 17;
  public static final int SNMP_ERR_INCONSISTENTNAME = 18;
  public static final int SNMP_ERR_UNSUPPORTED_SEC_LEV = 19;
  public static final int SNMP_ERR_NOT_IN_TIME_WINDOW = 20;
  public static final int SNMP_ERR_UNKNOWN_USER_NAME = 21;
  public static final int SNMP_ERR_UNKNOWN_ENGINE_ID = 22;
  public static final int SNMP_ERR_WRONG_DIGEST = 23;
  public static final int SNMP_ERR_DECRYPTION_ERROR = 24;
  public static final int SNMP_ERR_END_OF_MIB = 25;
  public static final int SNMP_ERR_NO_SUCH_INSTANCE = 26;
  public static final int SNMP_ERR_NO_SUCH_OBJECT = 27;

  public static final String UNSUPPORTED_SECURITY_LEVEL_OID = ".1.3.6.1.6.3.15.1.1.1.0";
  public static final String NOT_IN_TIME_WINDOW_OID = ".1.3.6.1.6.3.15.1.1.2.0";
  public static final String UNKNOWN_USER_NAME_OID = ".1.3.6.1.6.3.15.1.1.3.0";
  public static final String UNKNOWN_ENGINE_ID_OID = ".1.3.6.1.6.3.15.1.1.4.0";
  public static final String WRONG_DIGEST_OID = ".1.3.6.1.6.3.15.1.1.5.0";
  public static final String DECRYPTION_ERROR_OID = ".1.3.6.1.6.3.15.1.1.6.0";

  protected final static int NOT_FOUND = -1;

  static protected PnmSnmp c_instance = null;

  protected PnmSnmp() { }

  public void finalize() { }

  // SnmpAPI is initialized only once. It is needed to create more SnmpSession.
  private static SnmpAPI classSnmpApi = new SnmpAPI(false); //No trace at start up
  static {
    // The API is started once when the class loads, before any session is made.
    classSnmpApi.start();
  }

  // Initialize Class variables
  private static Hashtable<Object, Object> classTrapTable = new Hashtable<>();
  private static Hashtable<Object, Object> classReqTable = new Hashtable<>();
  private static Vector<SnmpSession> m_classSnmpSessions = null;

  private static SnmpAPI classSnmpv3Api = null;
  private static SnmpSession snmpv3Session = null;
  private static SnmpSession snmpv3TrapSession = null;
  private static SecurityProvider snmpv3SecurityProvider = null ;
  private static String contextName = null;

  // Defaults (22 = SHA authentication)
  private static int snmpv3AuthProtocol = 22;
  private static int snmpv3PrivProtocol = 49;
  private static int snmpv3EngineIdDiscoveryAdditionalTimeout = 1000;

  /**
   *  SNMPv3-related options.
   */
  // Default SNMP destination port for SNMPv3.
  public static final int DEFAULT_SNMPV3_REMOTE_PORT = 161;
  public static final int DEFAULT_SNMPV3_ENGINE_ID_DISCOVERY_RETRIES = 0;
  public static final int DEFAULT_SNMPV3_ENGINE_ID_DISCOVERY_ADDITIONAL_TIMEOUT = 1000;

  // Definitions.
  public static final int NO_AUTH_NO_PRIV = 0;
  public static final int AUTH_NO_PRIV = 1;
  public static final int AUTH_PRIV = 3;

  public static final int AUTH_PASSPHRASE = 1;
  public static final int PRIV_PASSPHRASE = 2;

  public static final String MD5_AUTH = "MD5";
  public static final String DES_PRIV = "DES";

  // Character encoding scheme for byte arrays converted to strings.
  private static final String ENCODE_CHARSET = "ISO-8859-1";

  // Hashes.
  private static final int MD5_HASH_LENGTH = 16;
  private static final int SHA_HASH_LENGTH =20;

  // Initialize default values.
  static {
    classSnmpv3Api = new SnmpAPI();
    classSnmpv3Api.setDebug(false);
    // All USM entries are added to this provider's table, shared by the whole process.
    snmpv3SecurityProvider =  classSnmpv3Api.getSecurityProvider();

    // Initializing the context name as an empty string...
    contextName = "";
  }

  private static int classRetries = DEFAULT_SNMP_RETRIES;
  private static int classRemotePort = DEFAULT_SNMP_REMOTE_PORT;
  private static int classTimeOut = DEFAULT_SNMP_TIMEOUT;
  private static String classCommunity = DEFAULT_SNMP_COMMUNITY;
  private static int classTrapPort = DEFAULT_SNMP_TRAP_PORT;

  /**
   * Method used to synchronize time for SNMPv3 agents.
   * Method receives call from snmpv3SyncTime method.
   * @param userObject userObject used for time synchronization.
   */
  private static boolean snmpv3SynchronizeTime(Object userObject) {

    LOG.enter("snmpv3SynchronizeTime", userObject);

    // Check if session has been created.
    SnmpSession snmpv3Session = getSnmpv3Session();

    if (snmpv3Session == null) {
      LOG.error("snmpv3SynchronizeTime - CRITICAL ERROR : FAILED TO RETRIEVE SNMPv3 SESSION REFERENCE");
      return false;
    }

    // Synchronize time.
    try {
      ((USMUserEntry) userObject).timeSynchronize(snmpv3Session,snmpv3Session.getProtocolOptions());
    }
    catch(SnmpException e) {
      LOG.error("snmpv3SynchronizeTime - CRITICAL ERROR : SNMPv3 TIME SYNCHRONIZATION FAILED");
      return false;
    }

    LOG.exit("snmpv3SynchronizeTime");
    return true;
  }

  /**
   * Method used to convert an OID to an array of strings.
   * @param oid agent OID to convert.
   */
  public final static synchronized String[] convertOidToString(String oid) {

    LOG.enter("convertOidToString", oid);
    int i = 0 ;
    int arraySize = 0 ;
    int k = 0 ;
    String[] oidString = null ;
    // A null OID gives null, not an empty array.
    if (oid == null) {
      return oidString ;
    }

    SnmpOID snmpoid = new SnmpOID(oid);
    byte[] oidBytes = snmpoid.toBytes();
    // Integer division: trailing bytes that do not fill a whole 4-byte word are ignored.
    byte[] temp = new byte[oidBytes.length / 4];
    try {
      // Get the LSB at Words boundaries
      for (i = 3, k = 0; (i < oidBytes.length); k++, i += 4) {
        temp[k] = oidBytes[i];
      }
      // Each string is stored as a length byte followed by its characters.
      for (i = 0; i < temp.length; ++arraySize) {
        i += (temp[i] & 0xFF) + 1;
      }
      i = 0;
      oidString = new String[arraySize];
      // Second pass over the same layout. If a length byte points past the end, or a length byte
      // is negative, String throws, and the catch below turns that into a null result.
      for (k = 0; k < oidString.length; i += temp[i] + 1, k++) {
        oidString[k] = new String(temp, i + 1, temp[i], ENCODE_CHARSET);
      }
    }
    catch(Exception exc) {
      oidString = null;
    }

    LOG.exit("convertOidToString" , oidString);
    return oidString;
  }

  /**
   * Method used to create an OID out of an integer array.
   * @param oidInt integer array to be converted to OID.
   */
  public final static synchronized String convertIntArrayToOid(int[] oidInt) {

    LOG.enter("convertIntArrayToOid", new Object[]{oidInt});

    // Create object directly.
    SnmpOID snmpoid = new SnmpOID(oidInt);
    String oidString = snmpoid.toString();

    LOG.exit("convertIntArrayToOid");
    return oidString;
  }

  /**
   * Method used to convert a String to an array of bytes.
   * @param s string to be converted to an array of bytes.
   */
  public final static byte[] convertStringToBytes(String s) {

    LOG.enter("convertStringToBytes", s);
    byte[] temp = null;
    // Each char is narrowed to its low byte. A null string throws.
    char[] chars = s.toCharArray();
    temp = new byte[chars.length];
    for (int i = 0; i < chars.length; i++) {
      temp[i] = (byte) chars[i];
    }

    LOG.exit("convertStringToBytes", temp);
    return temp;
  }

  /**
   * Method used to add a USMUserEntry to the USMUserTable associated
   * to the SecurityProvider.
   * Method receives call from snmpv3UpdatePassword method.
   * @param userObject USMUserEntry object to be entered in USMUserTable.
   */
  public final static synchronized boolean addUSMUserEntry(Object userObject) {

    USMUserTable usmUserTable = null;

    LOG.enter("addUSMUserEntry", userObject);

    // Adds the entry to the USM table of the v3 security provider. Returns false if the object is
    // not a USMUserEntry, if there is no table, or if the add fails.
    if (!(userObject instanceof USMUserEntry)) {
      return false;
    }

    USMUserEntry usmUserEntry = (USMUserEntry) userObject;

    // Table 3 is the USM user table.
    usmUserTable = (USMUserTable)snmpv3SecurityProvider.getTable(3);
    if (usmUserTable != null) {
      if (!usmUserTable.addEntry(usmUserEntry)) {
        return false;
      }
    }
    else {
      return false;
    }

    LOG.exit("addUSMUserEntry");
    return true;
  }

  /**
   * Method used to get key change for SNMPv3 agents.
   * @param keyUsage indicates use case for key change. Two possibilities :
   * <br> AUTH_PASSPHRASE for authentication passphrase key
   * <br> PRIV_PASSPHRASE for privacy passphrase key
   * @param oldPasswd current passphrase.
   * @param newPasswd new passphrase.
   * @param oldEngineID engine ID originally assigned to agent.
   * @param newEngineID current engine ID.
   */
  public final static synchronized Vector<String> snmpv3GetKeyChange(int keyUsage, byte[] oldPasswd, byte[] newPasswd, byte[] oldEngineID, byte[] newEngineID) {

    byte[] keyChange = null;
    byte[] old_key = null;
    byte[] new_key = null;
    byte[] keyChangeSharedSecret = null;
    int keyChangeSharedSecretLength = 0;

    LOG.enter("snmpv3GetKeyChange" , Integer.toString(keyUsage), oldPasswd, newPasswd, oldEngineID, newEngineID);

    // Generate keys.
    old_key = USMUtils.password_to_key(snmpv3AuthProtocol , oldPasswd, oldPasswd.length, oldEngineID);

    if (old_key == null) {
      return null;
    }

    new_key = USMUtils.password_to_key(snmpv3AuthProtocol , newPasswd, newPasswd.length, newEngineID);

    if (new_key == null) {
      return null;
    }

    switch(snmpv3AuthProtocol) {
    case 21: // MD5
      keyChangeSharedSecretLength = MD5_HASH_LENGTH;
      break;
    case 22: // SHA
      // Privacy keys are exchanged using only the first 16 bytes.
      if (keyUsage == PRIV_PASSPHRASE) {
        keyChangeSharedSecretLength = MD5_HASH_LENGTH;
        byte[] key = new byte[MD5_HASH_LENGTH];
        byte[] new_key_alt = new byte[MD5_HASH_LENGTH];
        System.arraycopy(old_key, 0, key, 0, MD5_HASH_LENGTH);
        System.arraycopy(new_key, 0, new_key_alt, 0, MD5_HASH_LENGTH);
        old_key = key;
        new_key = new_key_alt;
      }
      else {
        keyChangeSharedSecretLength = SHA_HASH_LENGTH;
      }
      break;
    // Only 21 and 22 are handled. Any other protocol value gives null.
    default:
      return null;
    }


    keyChangeSharedSecret = new byte[keyChangeSharedSecretLength];

    // keyChangeSharedSecret is filled in by this call. Its length must equal the hash length
    // chosen above.
    keyChange = USMUtils.getKeyChange(snmpv3AuthProtocol, true, keyChangeSharedSecretLength, keyChangeSharedSecretLength, new_key, old_key, keyChangeSharedSecret);

    if ((keyChange == null) || (keyChangeSharedSecret == null)) {
      return null;
    }

    // Convert byte arrays to strings.
    String keyChangeString, keyChangeSharedSecretString;
    try {
      // ISO-8859-1 maps each byte 0..255 to exactly one char, so callers can turn these strings
      // back into the original bytes without loss.
      keyChangeString = new String(keyChange, ENCODE_CHARSET);
      keyChangeSharedSecretString = new String(keyChangeSharedSecret, ENCODE_CHARSET);
    } catch (UnsupportedEncodingException ex) {
      return null;
    }

    // Order is fixed: index 0 holds the key change and index 1 holds the shared secret.
    Vector<String> keyChangeVector = new Vector<>();
    keyChangeVector.add(keyChangeString);
    keyChangeVector.add(keyChangeSharedSecretString);

    LOG.exit("snmpv3GetKeyChange" , keyChangeVector);
    return keyChangeVector;
  }

  /**
   * Method used to get snmpv3Session.
   */
  private final static SnmpSession getSnmpv3Session() {

    LOG.enter("getSnmpv3Session");

    // Lazy creation. This helper is not synchronized itself and relies on its synchronized public
    // callers. A failed open leaves the field null, so the next call tries again.
    if (snmpv3Session == null) {
      snmpv3Session = new SnmpSession(classSnmpv3Api);
      try {
        snmpv3Session.open();
      }
      catch (SnmpException exc) {
        snmpv3Session = null;
        LOG.error("getSnmpv3Session - CRITICAL ERROR : FAILED TO OPEN SNMPv3 SESSION");
        return snmpv3Session;
      }
      snmpv3Session.setTimeout(DEFAULT_SNMP_TIMEOUT);
      snmpv3Session.setRetries(DEFAULT_SNMP_RETRIES);
      // Every retry waits the same session timeout instead of backing off.
      snmpv3Session.setTimeoutPolicy( new TimeoutPolicy() {
        @Override
        public int calculateTimeout(int retries,int timeout) {
          return snmpv3Session.getTimeout();
        }
      });
      snmpv3Session.setVersion(3);
    }

    LOG.exit("getSnmpv3Session");
    return snmpv3Session;
  }

  /**
   * Method used to get snmpv3TrapSession.
   */
  public final static synchronized SnmpSession getSnmpv3TrapSession() {

    LOG.enter("getSnmpv3TrapSession");
    // Builds a new v3 session on each call and replaces the stored reference. The session is not
    // opened here.
    snmpv3TrapSession = PnmSnmp.createSession(true);
    snmpv3TrapSession.setTimeout(DEFAULT_SNMP_TIMEOUT);
    snmpv3TrapSession.setRetries(DEFAULT_SNMP_RETRIES);
    LOG.exit("getSnmpv3TrapSession");
    return snmpv3TrapSession;
  }

  /**
   * Method used to find out if a device supports SNMPv1/v2c or SNMPv3.
   * If it supports SNMPv3, it performs an engine ID discovery in the
   * same pass. If it performs an engine ID discovery successfully,
   * the device supports SNMPv3.
   * @param hostAddress IP address of device to find out if it supports SNMPv3.
   * @param snmpTimeout discovery timeout in ms.
   */
  public final static synchronized Object snmpCheckDeviceVersion(String hostAddress, int snmpTimeout) {
    SnmpEngineEntry snmpv3Device = null;

    LOG.enter("snmpCheckDeviceVersion", hostAddress, Integer.toString(snmpTimeout));

    if (hostAddress == null) {
      return null;
    }

    snmpv3Device = new SnmpEngineEntry(hostAddress, classRemotePort);
    // Check if session has been created.
    SnmpSession snmpv3Session = getSnmpv3Session();

    if (snmpv3Session == null) {
      LOG.error("snmpCheckDeviceVersion - CRITICAL ERROR : FAILED TO RETRIEVE SNMPv3 SESSION REFERENCE");
      return null;
    }

    // Saves the shared session's settings because discovery changes them temporarily. Both are
    // restored below on every path after the null check.
    int defaultTimeout = snmpv3Session.getTimeout();
    int defaultRetriesReference = snmpv3Session.getRetries();

    // Set retries for engine ID discovery to 0.
    snmpv3Session.setRetries(0);

    // Set timeout with user provided timeout + configurable additional timeout.
    int discoveryTimeout = snmpTimeout + snmpv3EngineIdDiscoveryAdditionalTimeout;

    snmpv3Session.setTimeout(discoveryTimeout);

    try {
      // Success means the device answered SNMPv3 discovery. Any failure returns null, which
      // callers treat as no SNMPv3.
      snmpv3Device.discoverSnmpEngineID(snmpv3Session, discoveryTimeout, 0);
    }
    catch(SnmpException e) {
      snmpv3Device = null;
    } catch (SQLException e) {
      snmpv3Device = null;
    }

    // Reset to default value.
    snmpv3Session.setRetries(defaultRetriesReference);

    // Reset to default value.
    snmpv3Session.setTimeout(defaultTimeout);

    LOG.exit("snmpCheckDeviceVersion" , snmpv3Device);
    return snmpv3Device;
  }

  /**
   * Method used to update passwords for SNMPv3 agents.
   * @param userObject USMUserEntry object in which password should be updated.
   * @param newPassword new password for SNMPv3 agent.
   * @param usage value indiating usage of new password : AUTH_PASSPHRASE for the
   * authentication key or PRIV_PASSPHRASE for data encryption.
   */
  public final static synchronized boolean snmpv3UpdatePassword (Object userObject, byte[] newPassword, int usage) {

    LOG.enter("snmpv3UpdatePassword", userObject, newPassword, Integer.toString(usage));
    byte[] derivedKey = null;

    if (!(userObject instanceof USMUserEntry)) {
      return false;
    }

    USMUserEntry userEntry = (USMUserEntry) userObject;

    SnmpEngineEntry snmpv3Device = userEntry.getEngineEntry();

    if (snmpv3Device == null) {
      return false;
    }

    if (newPassword == null) {
      return false;
    }

    switch (usage) {
    case PnmSnmp.AUTH_PASSPHRASE:
      userEntry.setAuthPassword(newPassword);
      derivedKey = USMUtils.password_to_key(userEntry.getAuthProtocol(), newPassword, newPassword.length, snmpv3Device.getEngineID());
      userEntry.setAuthKey(derivedKey);
      break;
    case PnmSnmp.PRIV_PASSPHRASE:
      userEntry.setPrivPassword(newPassword);
      // The privacy key is derived with the entry's auth protocol and then cut to 16 bytes, the
      // same as in snmpv3UpdateConnectionParameters.
      derivedKey = USMUtils.password_to_key(userEntry.getAuthProtocol(), newPassword, newPassword.length, snmpv3Device.getEngineID());
      byte[] new_key_alt = new byte[MD5_HASH_LENGTH];
      // The derived key must be at least 16 bytes, otherwise arraycopy throws.
      System.arraycopy(derivedKey, 0, new_key_alt, 0, MD5_HASH_LENGTH);
      userEntry.setPrivKey(new_key_alt);
      break;
    default:
      return false;
    }
    // Add USMUserEntry to USMUserTable.
    if (!addUSMUserEntry(userEntry)) {
      return false;
    }

    LOG.exit("snmpv3UpdatePassword");
    return true;
  }

  /**
  * Method returns a USMUserEntry corresponding to user name and
  * SNMP engine ID passed as Object instances.
  */
  public final static synchronized Object snmpv3UpdateConnectionParameters(Object userEngineID, String userName, byte[] authPass, byte[] privPass, String secLevel) {

    Object userObject = null;

    LOG.enter("snmpv3UpdateConnectionParameters", userEngineID, userName, authPass, privPass, secLevel);
    byte[] derivedKey = null;

    if ((userEngineID == null) || (userName == null) || (secLevel == null)) {
      return null;
    }

    if (!(userEngineID instanceof SnmpEngineEntry)) {
      return null;
    }

    SnmpEngineEntry snmpv3Device = (SnmpEngineEntry) userEngineID;
    USMUserEntry userEntry = null;
    // The user name is turned into bytes with the platform default charset.
    userEntry = new USMUserEntry(userName.getBytes(), snmpv3Device.getEngineID());

    byte newSecLevel = 0;
    try {
      // The string is parsed as an int and then narrowed to a byte. "257" becomes 1, and "2" or
      // any other unlisted level returns null.
      Integer secLevelInt = new Integer(secLevel);
      newSecLevel = secLevelInt.byteValue();
    }
    catch (NumberFormatException e) {
      return null;
    }

    switch (newSecLevel) {
    // The auth and priv protocol constants are the ones the class-wide settings set, so switching
    // with snmpv3SetAuthProtocol or snmpv3SetPrivProtocol changes every entry created afterwards.
    case NO_AUTH_NO_PRIV:
      // 20 = no authentication, 51 = no privacy
      userEntry.setAuthProtocol(20);
      userEntry.setAuthPassword(null);
      userEntry.setAuthKey(null);
      userEntry.setPrivProtocol(51);
      userEntry.setPrivPassword(null);
      userEntry.setPrivKey(null);
      break;
    case AUTH_NO_PRIV:
    case AUTH_PRIV:
      // A missing password is only logged. The entry is still built and added without keys at the
      // requested level.
      if (null != authPass) {
        // Set authentication protocol as specified by users.
        userEntry.setAuthProtocol(snmpv3AuthProtocol);
        // Set authentication password.
        userEntry.setAuthPassword(authPass);
        // Set authentication key.
        derivedKey = USMUtils.password_to_key(userEntry.getAuthProtocol(), authPass, authPass.length, snmpv3Device.getEngineID());
        userEntry.setAuthKey(derivedKey);
      }
      else {
        LOG.error("authPass == null, unexpected situation");
      }
      if (newSecLevel == AUTH_PRIV) {
        if (null != privPass) {
          // Set privacy protocol as specified by users.
          userEntry.setPrivProtocol(snmpv3PrivProtocol);
          // Set privacy password.
          userEntry.setPrivPassword(privPass);
          // Set privacy key.
          derivedKey = USMUtils.password_to_key(userEntry.getAuthProtocol(), privPass, privPass.length, snmpv3Device.getEngineID());
          byte[] new_key_alt = new byte[MD5_HASH_LENGTH];
          System.arraycopy(derivedKey, 0, new_key_alt, 0, MD5_HASH_LENGTH);
          userEntry.setPrivKey(new_key_alt);
        }
        else {
          LOG.error("PrivKey == null, unexpected situation");
        }
      }
      else {
        userEntry.setPrivProtocol(51);
        userEntry.setPrivPassword(null);
        userEntry.setPrivKey(null);
      }
      break;
    default:
      return null;
    }

    // Set engine ID.
    userEntry.setEngineEntry(snmpv3Device);

    // Set SNMPv3 security level.
    userEntry.setSecurityLevel(newSecLevel);

    // Add USMUserEntry to USMUserTable.
    if (!addUSMUserEntry(userEntry)) {
      LOG.error("snmpv3UpdateConnectionParameters - CRITICAL ERROR : UNABLE TO ADD USER INFO TO USMUSERTABLE");
      return null;
    }

    userObject = userEntry;

    LOG.exit("snmpv3UpdateConnectionParameters" , userObject);
    return userObject;
  }

  /**
  * Method used to retrieve an SNMP engine reference from USMUserEntry object.
  */
  public final static synchronized Object snmpv3GetEngineIdFromUsmUserEntry (Object userObject) {

    LOG.enter("snmpv3GetEngineIdFromUsmUserEntry" , userObject);
    if (userObject instanceof USMUserEntry) {
      SnmpEngineEntry snmpv3Device = ((USMUserEntry)userObject).getEngineEntry();
      if (snmpv3Device != null)
        return snmpv3Device;
    }

    LOG.exit("snmpv3GetEngineIdFromUsmUserEntry");
    return null;
  }

  /**
  * Method used to retrieve a user name from USMUserEntry object.
  */
  public final static synchronized String snmpv3GetUserNameFromUsmUserEntry (Object userObject) {
    byte[] temp = null;

    LOG.enter("snmpv3GetUserNameFromUsmUserEntry" , userObject);

    if (userObject instanceof USMUserEntry) {
      temp = ((USMUserEntry)userObject).getUserName();
      if (temp != null) {
        return new String(temp);
      }
    }

    LOG.exit("snmpv3GetUserNameFromUsmUserEntry");
    return null;
  }

  /**
  * Method used to retrieve engine ID from SNMP engine reference.
  */
  public final static synchronized byte[] snmpv3GetEngineIdFromEngineEntry (Object userObject) {
    byte[] object = null;

    LOG.enter("snmpv3GetEngineIdFromEngineEntry", userObject);
    if (userObject instanceof SnmpEngineEntry) {
      object = ((SnmpEngineEntry)userObject).getEngineID();
      if (object != null) {
        return object;
      }
    }

    LOG.exit("snmpv3GetEngineIdFromEngineEntry");
    return null;
  }

  /**
  * Method used to retrieve authentication password from USMUserEntry object.
  */
  public final static synchronized byte[] snmpv3GetAuthPassFromUsmUserEntry (Object userObject) {
    byte[] object = null;

    LOG.enter("snmpv3GetAuthPassFromUsmUserEntry", userObject);
    if (userObject instanceof USMUserEntry) {
      object = ((USMUserEntry)userObject).getAuthPassword();
      if (object != null) {
        return object;
      }
    }

    LOG.exit("snmpv3GetAuthPassFromUsmUserEntry");
    return null;
  }

  /**
  * Method used to retrieve privacy password from USMUserEntry object.
  */
  public final static synchronized byte[] snmpv3GetPrivPassFromUsmUserEntry (Object userObject) {
    byte[] object = null;

    LOG.enter("snmpv3GetPrivPassFromUsmUserEntry", userObject);
    if (userObject instanceof USMUserEntry) {
      object = ((USMUserEntry)userObject).getPrivPassword();
      if (object != null) {
        return object;
      }
    }

    LOG.exit("snmpv3GetPrivPassFromUsmUserEntry");
    return null;
  }

  /**
  * Method used to retrieve security level from USMUserEntry object.
  */
  public final static synchronized String snmpv3GetSecurityLevelFromUsmUserEntry (Object userObject) {
    LOG.enter("snmpv3GetSecurityLevelFromUsmUserEntry", userObject);
    if (userObject instanceof USMUserEntry) {
      return Integer.toString(((USMUserEntry)userObject).getSecurityLevel());
    }

    LOG.exit("snmpv3GetSecurityLevelFromUsmUserEntry");
    return null;
  }

  /**
   * Method used to dynamically synchronize time with SNMPv3 device.
   * @param userObject user object for which time needs synchronization.
   */
  public final static synchronized boolean snmpv3SyncTime (Object userObject) {
    // Local copies with the same values as the class constants. Any other level returns false.
    final int NO_AUTH_NO_PRIV = 0;
    final int AUTH_NO_PRIV = 1;
    final int AUTH_PRIV = 3;
    int secLevel = -1;

    LOG.enter("snmpv3SyncTime", userObject);
    if ((userObject instanceof USMUserEntry)) {
      secLevel = ((USMUserEntry)userObject).getSecurityLevel();
      switch(secLevel) {
        // With no authentication there is no time window to synchronize, so this counts as
        // success.
        case NO_AUTH_NO_PRIV:
          return true;
        case AUTH_NO_PRIV:
        case AUTH_PRIV:
          return snmpv3SynchronizeTime(userObject);
        default:
          break;
      }
    }

    LOG.exit("snmpv3SyncTime");
    return false;
  }

  /**
   * Method used to set basic protocol options for SnmpSession objet.
   * @param remoteAddress remote address for SNMPv3 destination host.
   */
  public final static synchronized boolean snmpv3SetSessionProtocolOptions(String remoteAddress) {
    LOG.enter("snmpv3SetSessionProtocolOptions" , remoteAddress);
    // Use default SnmpSession UDPProtocol options.
    LOG.exit("snmpv3SetSessionProtocolOptions");
    return snmpv3SetSessionProtocolOptions(remoteAddress, DEFAULT_SNMPV3_REMOTE_PORT);
  }

  /**
   * Method used to set basic protocol options for SnmpSession objet.
   * @param remoteAddress remote address for SNMPv3 destination host.
   * @param remotePort remote protocol port.
   */
  public final static synchronized boolean snmpv3SetSessionProtocolOptions(String remoteAddress, int remotePort) {

    UDPProtocolOptions protocolOptions = null;

    LOG.enter("snmpv3SetSessionProtocolOptions" , remoteAddress, Integer.toString(remotePort));
    // Check if session has been created.
    SnmpSession snmpv3Session = getSnmpv3Session();

    if (snmpv3Session == null) {
      LOG.error("snmpv3SetSessionProtocolOptions - CRITICAL ERROR : FAILED TO RETRIEVE SNMPv3 SESSION REFERENCE");
      return false;
    }

    // Only client mode for now, therefore only remote address and port
    // definitions.
    try {
      // Replaces the options of the single shared v3 session, so this affects every later v3
      // request that uses that session.
      protocolOptions = new UDPProtocolOptions(remoteAddress, remotePort);
    }
    catch (IllegalArgumentException ex) {
      return false;
    }

    // Set session protocol options.
    snmpv3Session.setProtocolOptions(protocolOptions);

    LOG.exit("snmpv3SetSessionProtocolOptions");
    return true;
  }

  /**
   * Method used to set default timeout value for SnmpSession object.
   * @param timeout new timeout value for SnmpSession object.
   */
  public final static synchronized void snmpv3SetTimeout(int timeout) {

    LOG.enter("snmpv3SetTimeout", Integer.toString(timeout));
    // Check if session has been created.
    SnmpSession snmpv3Session = getSnmpv3Session();
    if (snmpv3Session != null) {
      snmpv3Session.setTimeout(timeout);
    }
    LOG.exit("snmpv3SetTimeout");
  }

  /**
   * Method used to get SNMP agent timeout value.
   */
  public final static synchronized int snmpv3GetTimeout() {

    LOG.enter("snmpv3GetTimeout");
    // Check if session has been created.
    SnmpSession snmpv3Session = getSnmpv3Session();
    // Returns 0 when no session can be opened, which callers cannot tell apart from a zero
    // timeout.
    if (snmpv3Session == null){
      return 0;
    }
    LOG.exit("snmpv3GetTimeout");
    return snmpv3Session.getTimeout();
  }

  /**
   * Method to get SNMP agent additional timeout value for
   * engine ID discoverability.
   */
  public final static synchronized int snmpv3GetEngineIdDiscoveryAdditionalTimeout() {
    LOG.enter("snmpv3GetEngineIdDiscoveryAdditionalTimeout");
    LOG.exit("snmpv3GetEngineIdDiscoveryAdditionalTimeout");
    return snmpv3EngineIdDiscoveryAdditionalTimeout;
  }

  /**
   * Method used to set SNMP agent additional time
   * out value for engine ID discoverability.
   */
  public final static synchronized void snmpv3SetEngineIdDiscoveryAdditionalTimeout(int newAdditionalTimeout) {
    LOG.enter("snmpv3SetEngineIdDiscoveryAdditionalTimeout", Integer.toString(newAdditionalTimeout));
    snmpv3EngineIdDiscoveryAdditionalTimeout = newAdditionalTimeout;
    LOG.exit("snmpv3SetEngineIdDiscoveryAdditionalTimeout");
  }

  /**
   * Method used to get retries value for SnmpSession object.
   */
  public final static synchronized int snmpv3GetRetries() {

    LOG.enter("snmpv3GetRetries");
    // Check if session has been created.
    SnmpSession snmpv3Session = getSnmpv3Session();

    // Returns -1 to signal that there is no session.
    if (snmpv3Session == null) {
      return -1;
    }

    LOG.exit("snmpv3GetRetries");
    return snmpv3Session.getRetries();
  }

  /**
   * Method used to set new retries value for SnmpSession objet.
   * @param retries new retries value for SnmpSession object.
   */
  public final static synchronized void snmpv3SetRetries(int retries) {

    LOG.enter("snmpv3SetRetries" , Integer.toString(retries));
    // Check if session has been created.
    SnmpSession snmpv3Session = getSnmpv3Session();
    if (snmpv3Session != null) {
      snmpv3Session.setRetries(retries);
    }
    LOG.exit("snmpv3SetRetries");
  }

  /**
   * Method used to set authentication protocol.
   * @param authProtocolName name of the authentication protocol for SNMPv3
   * connection. Possible value is :
   * PnmSnmp.MD5_AUTH
   */
  public final static synchronized void snmpv3SetAuthProtocol(String authProtocolName) {
    LOG.enter("snmpv3SetAuthProtocol" , authProtocolName);
    // Only "MD5" changes the protocol. Any other name leaves the current value, which defaults to
    // 22.
    if (PnmSnmp.MD5_AUTH.equals(authProtocolName)) {
      snmpv3AuthProtocol = 21; // MD5
    }
    LOG.exit("snmpv3SetAuthProtocol");
  }

  /**
   * Method used to set privacy protocol.
   * @param privProtocolName name of the privacy protocol for SNMPv3
   * connection. Possible value is :
   * PnmSnmp.DES_PRIV
   */
  public final static synchronized void snmpv3SetPrivProtocol(String privProtocolName) {

    LOG.enter("snmpv3SetPrivProtocol" , privProtocolName);
    // Only "DES" changes the protocol. Any other name leaves the current value unchanged.
    if (PnmSnmp.DES_PRIV.equals(privProtocolName)) {
      snmpv3PrivProtocol = 50; // DES
    }
    LOG.exit("snmpv3SetPrivProtocol");
  }

  /**
   * Method used to enable debugging for SNMPv3 API.
   */
  public final static synchronized void snmpv3EnableDebug() {
    LOG.enter("snmpv3EnableDebug");
    classSnmpv3Api.setDebug(true);
    LOG.exit("snmpv3EnableDebug");
  }

  /**
   * Interprets a response as a USM report only when it carries exactly one varbind; any other
   * count returns SUCCESS without looking further.
   */
  private static int snmpv3CheckForAdditonallErrors(SnmpPDU pdu) {
    String oidString = null;
    SnmpVar var = null;

    LOG.enter("snmpv3CheckForAdditonallErrors" , pdu);
    if ((pdu.getVariableBindings()).size() != 1) {
      return SUCCESS;
    }

    var = pdu.getVariable(0);

    if (var == null) {
      return PnmSnmp.FAIL;
    }

    // Only a variable of type 65 carries a USM report error.
    if (var.getType() != 65) {
      return SUCCESS;
    }

    SnmpOID oidInstance = pdu.getObjectID(0);

    if (oidInstance == null) {
      return PnmSnmp.FAIL;
    }

    oidString = oidInstance.toString();

    // The report OID names the failure, and each one maps to a positive code from 19 to 24. An
    // unrecognised OID still returns SUCCESS.
    if (oidString.equals(UNSUPPORTED_SECURITY_LEVEL_OID)) {
      return SNMP_ERR_UNSUPPORTED_SEC_LEV;
    }
    else if (oidString.equals(NOT_IN_TIME_WINDOW_OID)) {
      return SNMP_ERR_NOT_IN_TIME_WINDOW;
    }
    else if (oidString.equals(UNKNOWN_USER_NAME_OID)) {
      return SNMP_ERR_UNKNOWN_USER_NAME;
    }
    else if (oidString.equals(UNKNOWN_ENGINE_ID_OID)) {
      return SNMP_ERR_UNKNOWN_ENGINE_ID;
    }
    else if (oidString.equals(WRONG_DIGEST_OID)) {
      return SNMP_ERR_WRONG_DIGEST;
    }
    else if (oidString.equals(DECRYPTION_ERROR_OID)) {
      return SNMP_ERR_DECRYPTION_ERROR;
    }

    LOG.exit("snmpv3CheckForAdditonallErrors");
    return SUCCESS;
  }

  /**
   * Method initializes default values for class variables.
   */
  public static int initialize() {

    int i = 0;

    LOG.enter("initialize");

    // Get size of the SnmpSession pool.
    String classSnmpPoolSize = "" ;
    // Falls back to 40 sessions when PoolSize is missing or not a number. NumberFormatException
    // lands in the IllegalArgumentException branch.
    int snmpPoolSize = DEFAULT_SNMP_SESSIONS;
    try {
      classSnmpPoolSize = System.getProperty("PoolSize") ;
      if (classSnmpPoolSize != null) {
        snmpPoolSize = Integer.parseInt(classSnmpPoolSize) ;
      }
    }
    catch (SecurityException exc) {
      LOG.error("initialize - Security exception", exc);
    }
    catch (IllegalArgumentException exc) {
      LOG.error("initialize - IllegalArgumentException exception", exc);
    }
    catch (Exception exc) {
      LOG.error("initialize - Unknown exception", exc);
    }

    LOG.trace("initialize - Size of snmp pool = " + snmpPoolSize);

    m_classSnmpSessions = new Vector<>(snmpPoolSize);
    int retValue = SUCCESS;

    // Initialize snmpApi and open a session.
    for (i = 0; i < snmpPoolSize; ++i) {
      SnmpSession m_m_classSnmpSession = new SnmpSession(classSnmpApi);

      // Set default retries.
      m_m_classSnmpSession.setRetries(classRetries);

      // Set default timeout.
      m_m_classSnmpSession.setTimeout(classTimeOut);
      // Port 0 lets the system choose a free local port for each pooled session.
      m_m_classSnmpSession.setLocalPort(0);

      //open the sesion only once in initialize method
      try {
        m_m_classSnmpSession.open();
      }
      catch (Exception exc) {
        LOG.error("initialize - CRITICAL ERROR : FAIL TO OPEN SESSION " + exc.getMessage());
        exc.printStackTrace(java.lang.System.err);
        retValue = FAIL;
        // Ends the loop after the first session that fails to open, and reports FAIL to the
        // caller.
        i = snmpPoolSize;
      }
      m_classSnmpSessions.addElement(m_m_classSnmpSession);
    }
    LOG.exit("initialize", Integer.toString(retValue));
    return retValue;
  }

  /**
   * Method creates a snmpPDU and adds all the Snmp GET's OIDs to it.
   * Method is called by get method.
   * @param oids array of OID to convert to a SnmpPDUobject.
   */
  public static SnmpPDU getPDU(Object[] oids) {

    SnmpPDU snmpPDU = new SnmpPDU();
    SnmpOID oidInstance = null;

    LOG.enter("getPDU" , new Object[]{oids});
    // The whole PDU becomes null if any OID cannot be parsed, so no partial request is sent.
    for (int i = 0; i < oids.length; ++i) {
      oidInstance = new SnmpOID((String) oids[i]);
      if (oidInstance.toValue() == null) {
        LOG.error("getPDU - Invalid OID argument: " + (String) oids[i]);
        snmpPDU = null;
        break;
      }
      // A GET request carries NULL values.
      snmpPDU.addNull(oidInstance);
    }

    LOG.exit("getPDU" , snmpPDU);
    return snmpPDU;
  }

  /**
   * Method allows to specify the time out for when sending the SNMP request.
   * @param timeOut wait period allowed for response.
   */
  public static synchronized void setTimeOut(int timeOut) {
    classTimeOut = timeOut;
  }

  /**
   * Method allows to get the time out for when sending the SNMP request.
   */
  public static synchronized int getTimeOut() {
    return classTimeOut;
  }

  /**
   * Method specifies the maximum number of times to retransmit notification-
   * confirmed PDUs.
   * <br> If the SNMP session times out when sending a confirmed notification
   * <br> PDU, the PDU will be retransmitted.
   * @param retries number of time the PDU should be resent.
   */
  public static synchronized void setRetries(int retries) {
    classRetries = retries;
  }

  /**
   * Method allows to get the maximum number of times to retransmit notification-
   * confirmed PDUs.
   */
  public static synchronized int getRetries() {
    return classRetries;
  }

  /**
   * Method allows to specify the port to use for sending traps.
   * @param port port to be used to send traps.
   */
  public static void setTrapPort(int port) {
    classTrapPort = port;
  }

  /**
   * Method allows to get the port used to send traps.
   */
  public static int getTrapPort() {
    return classTrapPort;
  }

  /**
   * Method allows to specify the port to use for sending SNMP requests.
   * @param port port where SNMP requests should be sent.
   */
  public static void setRemotePort(int port) {
    classRemotePort = port;
  }

  /**
   * Method allows to get the port used for sending SNMP requests.
   */
  public static int getRemotePort() {
    return classRemotePort;
  }

  /**
   * Method allows to specify the SNMP community string to use with SNMP
   * requests.
   * @param community string that can be used with SNMP requests.
   */
  public static void setCommunity(String community) {
    LOG.enter("setCommunity", community);
    classCommunity = community;
    LOG.exit("setCommunity");
  }

  /**
   * Method gets the SNMP community string used with SNMP requests.
   */
  public static String getCommunity() {
    return classCommunity;
  }

  /**
   * Method sends SNMP GET PDUs, it can handle PDUs containing multiple OIDs.
   * @param OIDs list of objects to send in the PDU
   * @param oidValues placeholder list for values.
   */
  public static int snmpGet(String remoteAddress, Object[] OIDs, Object[] oidValues, String community, Object userObject, Object userEngine) {
    return snmpGet(null, remoteAddress, OIDs, oidValues, community, userObject, userEngine);
  }

  public static int snmpGet(String localAddress, String remoteAddress, Object[] OIDs, Object[] oidValues, String community, Object userObject, Object userEngine) {
    int retStatus;

    LOG.enter("snmpGet", localAddress, remoteAddress, OIDs, oidValues, community, userObject, userEngine);

    // SNMPv3 is used only when both the user and the engine are non-null. Otherwise the request
    // goes out as v2c with the community string.
    if ((userEngine != null) && (userObject != null)) {
      //We have SNMP v3
      retStatus = snmpGetV3(localAddress, remoteAddress, OIDs, null, oidValues,
          SnmpAPI.GET_REQ_MSG, (USMUserEntry)userObject);
    } else {
      //We have SNMP v2c
      retStatus = snmpGetV1(localAddress, remoteAddress, classRemotePort, OIDs, oidValues, SnmpAPI.GET_REQ_MSG, null,
          community);
    }

    LOG.exit("snmpGet", Integer.toString(retStatus));

    return retStatus;
  }

  /**
   * Method sends SNMP GET NEXT PDUs, it can handle PDUs containing multiple OIDs.
   * @param oids list of OIDs requested.
   * @param trapOIDs returned OIDs.
   * @param oidValues returned values.
   */
  public static int snmpGetNext(String remoteAddress, Object[] oids, Object[] trapOIDs,
      Object[] oidValues, String community, Object userObject, Object userEngine) {

    int retStatus;

    LOG.enter("snmpGetNext", remoteAddress, oids, trapOIDs, oidValues, community, userObject, userEngine);

    if ((userEngine != null) && (userObject != null)) {
      //We have SNMP v3
      retStatus = snmpGetV3(null,  remoteAddress, oids, trapOIDs,
          oidValues, SnmpAPI.GETNEXT_REQ_MSG, (USMUserEntry)userObject);
    } else {
      //We have SNMP v2c
      retStatus = snmpGetNext(remoteAddress, oids, trapOIDs, oidValues, community);
    }

    LOG.exit("snmpGetNext", Integer.toString(retStatus));

    return retStatus;
  }


  public static int snmpGetNext(String remoteAddress, Object[] oids,
                                Object[] trapOIDs, Object[] oidValues,
                                String community) {

    LOG.enter("snmpGetNext", remoteAddress, oids, trapOIDs, oidValues, community);
    LOG.exit("snmpGetNext");
    return snmpGetV1(null, remoteAddress, classRemotePort, oids, oidValues,
                                       SnmpAPI.GETNEXT_REQ_MSG, trapOIDs, community);
  }

  /**
   * Method to get an SNMP session from the pool.
   * @return SnmpSession from pool
   */
  private static synchronized SnmpSession getSnmpv1Session() {

    SnmpSession session = null;
    int retVal = 0;
    LOG.enter("getSnmpSession");
    // Initializing Class variables.
    if (m_classSnmpSessions == null) {
      LOG.trace("getSnmpSession - Called PnmSnmp.initialize()");
      // A failed initialize skips the pool entirely and returns null.
      retVal = initialize();
    }
    if( 0 == retVal ) {
      // Blocks until putSnmpSession adds a session and calls notify. Both methods are static
      // synchronized, so this holds the class monitor that wait needs.
      while (m_classSnmpSessions.isEmpty()) {
        try {
          LOG.trace("getSnmpSession - Inside getSnmpSession(), waiting for a free session");
          PnmSnmp.class.wait();
          LOG.trace("getSnmpSession - Inside getSnmpSession(), out of wait for a free session");
        }
        catch (InterruptedException exc) {
          LOG.error("getSnmpSession - InterruptedException while waiting in getSnmpSession()" +exc.getMessage());
        }
      }

      LOG.trace("getSnmpSession - Going to get an snmp session, Pool = " +m_classSnmpSessions.size());
      try {
        // The pool is used LIFO. Timeout and retries are reset from the class settings on each
        // checkout, so set calls take effect on the next request.
        session = m_classSnmpSessions.lastElement();
        m_classSnmpSessions.removeElementAt(m_classSnmpSessions.size() -1);
        if (session != null) {
          session.setTimeout(classTimeOut);
          session.setRetries(classRetries);
        }
      }
      catch (Exception e) {
        LOG.error("getSnmpSession - ERROR accessing pool " + e.getMessage());
      }

      Date date = new Date(System.currentTimeMillis());
      LOG.trace("getSnmpSession - Obtained snmp session, size of Pool " +m_classSnmpSessions.size()+date);
    }
    LOG.exit("getSnmpSession");
    return session;
  }

  /**
   * Method to put back an SNMP session to the pool.
   * @param session SNMP session to put back.
   */
  private static synchronized void putSnmpSession(SnmpSession session) {

    LOG.trace("putSnmpSession - Inside putSnmpSession(), before returning snmp session, Pool = "+
                            m_classSnmpSessions.size());

    // Every session taken with getSnmpv1Session must come back here, otherwise waiting callers
    // block forever once the pool is empty.
    m_classSnmpSessions.addElement(session);

    LOG.trace("putSnmpSession - Inside putSnmpSession(), after returning snmp session, Pool = "+
                            m_classSnmpSessions.size());
    try {
      // A single notify is enough because exactly one session was returned.
      PnmSnmp.class.notify();
    }
    catch (IllegalMonitorStateException exc) {
      LOG.error("putSnmpSession - IllegalMonitorStateException in putSnmpSession(), this should never happen" +exc.getMessage());
    }
    LOG.trace("putSnmpSession - Notifying any  snmp session");
  }

  /**
  * Method implemented for SNMPv3 devices.
  * Method receives call from snmpGet and snmpGetNext methods.
  * @param oids OID to be sent in the get request packet.
  * @param oidNames oid names corresponding to the oids vector.
  * @param oidValues values corresponding to the oids vector.
  * @param cmd either GET or GETNEXT SNMP command.
  * @param userObject SNMP user to be used.
  */
  private static int snmpGetV3(String localAddress, String remoteAddress, Object[] oids, Object[] oidNames, Object[] oidValues, byte cmd, USMUserEntry userObject) {

    SnmpPDU response = null;

    LOG.enter("snmpGetV3", localAddress, remoteAddress, oids, oidNames, oidValues, Byte.toString(cmd), userObject);

    int result = 0;

    // Returns the shared v3 session, or a new one bound to the local address.
    SnmpSession snmpv3Session = getSession(localAddress, remoteAddress, true);
    if (snmpv3Session == null) {
      LOG.error("snmpGetV3 - CRITICAL ERROR : FAILED TO RETRIEVE SNMPv3 SESSION REFERENCE");
      return PnmSnmp.FAIL;
    }

    // Update SnmpPDU.
    SnmpPDU snmpPDU = new SnmpPDU();
    // Security model 3 is USM.
    snmpPDU.setSecurityModel(3);

    // Set GET or GETNEXT SNMP command
    snmpPDU.setCommand(cmd);

    // Set user name.
    snmpPDU.setUserName(userObject.getUserName());

    // Set context name.
    snmpPDU.setContextName(contextName.getBytes());

    // Set context engine ID.
    snmpPDU.setContextID(userObject.getEngineEntry().getEngineID());

    // Set request ID.
    snmpPDU.setReqid(0);

    // Set proper remote address in UDP protocol options.
    UDPProtocolOptions opt = (UDPProtocolOptions) snmpv3Session.getProtocolOptions();
    // The options only supply the port. The remote host always comes from this call's argument.
    if (opt == null) {
      putSession(snmpv3Session, localAddress);
      return PnmSnmp.FAIL;
    }
    opt = new UDPProtocolOptions(remoteAddress, opt.getRemotePort());
    snmpPDU.setProtocolOptions(opt);

    for(int i = 0; i < oids.length; i++ ) {
      SnmpOID userOid = new SnmpOID(oids[i].toString());
      snmpPDU.addNull(userOid);
    }

    // Send SNMPv3 packet.
    try {
      response = snmpv3Session.syncSend(snmpPDU);
    } catch(SnmpException exc) {
      LOG.error("snmpGetV3 - CRITICAL ERROR : CAN NOT SEND SNMPv3 PACKET:", exc);
      return PnmSnmp.FAIL;
    } finally {
      // The session is handed back whether the send succeeds or throws.
      putSession(snmpv3Session, localAddress);
    }

    if (response == null) {
      return PnmSnmp.TIMEOUT;
    }
    // Results follow one rule across the class: SUCCESS is 0, device errors are positive codes,
    // and local failures are negative (FAIL -99, TIMEOUT -100).
    if (response.getErrstat() != 0) {
      return response.getErrstat();
    }
    if ((result = PnmSnmp.snmpv3CheckForAdditonallErrors(response)) != SUCCESS) {
      return result;
    }

    // Get value of variables.
    for (int i = 0; i < oidValues.length; i++) {
      SnmpVar var = response.getVariable(i);
      if (var == null) {
        return PnmSnmp.FAIL;
      }
      switch (var.getType()) {
        case 4: // OCTET STRING
          oidValues[i] = ((SnmpString) var).toByteString();
          break;
        // A NULL value with an error marks a v2 exception instead of data. End of MIB counts as an
        // error code only for GETNEXT.
        case 5: // NULL value carrying an exception
          switch (var.getError()) {
            case -128: // noSuchObject
              return SNMP_ERR_NO_SUCH_OBJECT;
            case -127: // noSuchInstance
              return SNMP_ERR_NO_SUCH_INSTANCE;
            case -126: // endOfMibView
              if (cmd == SnmpAPI.GETNEXT_REQ_MSG) {
                return SNMP_ERR_END_OF_MIB;
              }
              return PnmSnmp.FAIL;
            default:
              break;
          }
          break;
        case 6: // OBJECT IDENTIFIER
          oidValues[i] = var.toString();
          break;
        default:
          oidValues[i] = var.toValue();
          break;
      }
      if (oidValues[i] == null) {
        return PnmSnmp.FAIL;
      }
    }
    // For GETNEXT, oidNames must be a non-null array as long as oidValues, because it receives the
    // OIDs that the agent actually returned.
    if (cmd == SnmpAPI.GETNEXT_REQ_MSG) {
      for (int i = 0; i < oidValues.length; i++) {
        SnmpOID respOID = response.getObjectID(i);
        if (respOID == null) {
          return PnmSnmp.FAIL;
        }
        if (respOID.toString() == null) {
          return PnmSnmp.FAIL;
        }
        oidNames[i] = respOID.toString();
      }
    }

    LOG.exit("snmpGetV3");

    return SUCCESS;
  }

  /**
  * Method implemented for SNMPv1 or v2c devices. Address parameter
  * corresponds to remoteAddress for SNMPv1/2c.
  * Method receives call from snmpGet and snmpGetNext methods.
  * @param address IP address of remote device.
  * @param snmpPort port to be used for SNMP requests.
  * @param oids OID to be sent in the get request packet.
  * @param oidValues values corresponding to the oids vector.
  * @param cmd either GET or GETNEXT SNMP command.
  * @param trapOIDs returned OIDs list in the case of GETNEXT command.
  */
  private static int snmpGetV1(String localAddress, String address, int snmpPort, Object[] oids, Object[] oidValues,
      byte cmd, Object[] trapOIDs, String community) {


    Date date = null;
    int retStatus = PnmSnmp.SUCCESS;
    int noOfBinds = 0;
    SnmpVarBind recVb = null;
    SnmpSession snmpv1Session = null;
    SnmpPDU snmpPDU = null;

    LOG.enter("get", localAddress, address, Integer.toString(snmpPort), oids, oidValues, Byte.toString(cmd), trapOIDs, community);

    snmpv1Session = getSession(localAddress, address, false);

    if (snmpv1Session != null) {
      snmpv1Session.setCommunity(community);
      snmpPDU = PnmSnmp.getPDU(oids);

      // Create UDPProtocolOptions with correct IP address.
      UDPProtocolOptions opt = (UDPProtocolOptions) snmpv1Session.getProtocolOptions();
      // Changes the session's own options, so a pooled session keeps this host and port until the
      // next request sets them again.
      opt.setRemoteHost(address);
      opt.setRemotePort(snmpPort);
      if (snmpPDU == null) {
        retStatus = PnmSnmp.FAIL;
        LOG.error("get - Fail to get pdu");
      }
      if (retStatus != PnmSnmp.FAIL) {
        snmpPDU.setProtocolOptions(opt);
        snmpPDU.setCommand(cmd);
      }

      if (retStatus == PnmSnmp.SUCCESS) {
        // If no fail has occurred then send the request
        LOG.trace("get - Sending SNMP GET/GET NEXT PDU " +snmpv1Session.getPeername()+" "+snmpv1Session.getRemotePort());
        try {
          snmpPDU = snmpv1Session.syncSend(snmpPDU);
          LOG.trace("get - Successfully sent to " +snmpv1Session.getPeername()+" "+snmpv1Session.getRemotePort());
        }
        catch (Exception e) {
          retStatus = PnmSnmp.FAIL;
          LOG.error("get - Fail to send PDU: " + e.getMessage() + " to " + address);
          e.printStackTrace(java.lang.System.err);
        }

        if (retStatus != PnmSnmp.FAIL) {
          if (snmpPDU == null) {
            // Timeout: If timeout occurs then snmpPDU will be null
            retStatus = TIMEOUT;
            LOG.trace("get - snmp GET/GETNEXT timed out to:" +address);

          }
          else if (snmpPDU.getErrstat() != 0) {
            //Indication of an error from the device
            retStatus = snmpPDU.getErrstat();
            LOG.error("get - Error Indication in response: " +retStatus);
          }
        }
        if (retStatus == PnmSnmp.SUCCESS) {
          LOG.trace("get - Response received.");
          LOG.trace("get - VarBinds Values -\n" + snmpPDU.printVarBinds());
          // Check for actual amount of OIDs returned
          // to prevent Array Out of Bound exceptions.
          noOfBinds = snmpPDU.getVariableBindings().size();
          // A short or long reply fails the whole request instead of filling oidValues partly.
          if (noOfBinds != oids.length) {
            retStatus = PnmSnmp.FAIL;
            LOG.error("get - SNMP return incorrect number of VarBinds - " + snmpPDU.printVarBinds());
          }
          else {
            // We received as many OIDs as requested.
            // Retrieve all of the OIDs and values.
            for (int i = 0; i < noOfBinds; i++) {
              recVb = snmpPDU.getVariableBinding(i);
              SnmpOID respOID = recVb.getObjectID();
              if (cmd == SnmpAPI.GETNEXT_REQ_MSG) {
                trapOIDs[i] = respOID.toString();
              }
              SnmpVar var = recVb.getVariable();

              if (var.getType() == 6) {
                // OBJECT IDENTIFIER values are returned in their string form.
                oidValues[i] = var.toString();
              }
              else if (var.getType() == 4) {
                // OCTET STRING
                oidValues[i] = ((SnmpString) var).toByteString();
              }
              else {
                oidValues[i] = var.toValue();
              }
            }
          }
        }
      }
      date = new Date(System.currentTimeMillis());
      LOG.trace("get - Release the SNMP session " +date);
      // Releases on every path once the session was obtained, including failures and timeouts.
      putSession(snmpv1Session, localAddress);
      LOG.trace("get - Released SNMP session");
    }
    else {
      LOG.error("get - Fail to get an SNMP session");
      retStatus = PnmSnmp.FAIL;
    }
    LOG.exit("get",Integer.toString(retStatus) );
    return retStatus;
  }

  /**
   * Public method by which SNMP Set PDU's inputs are defined.
   * @param address snmp device ip
   * @param oids vector containing the oid of the SnmpVarBinds.
   * @param syntaxes vector containing the type syntax of the SnmpVarBinds.
   * @param values vector containing the values to set in the SnmpVarBinds.
   * @param community community string.
   * @param user snmp v3 user
   * @param engine snmp v3 engine id
   */
  public static int snmpSet(String address, Vector<?> oids, Vector<?> syntaxes,
                                Vector<?> values, String community, Object user, Object engine) {


    Object[] oidArray = null;
    Object[] valueArray = null;
    byte[] syntaxArray = null;
    int snmpSetStatus = -1;

    LOG.enter("snmpSet", address, oids, syntaxes, values, community, user, engine);
    SnmpEngineEntry snmpv3Device = (SnmpEngineEntry)engine;
    USMUserEntry usmUserEntry = (USMUserEntry)user;
    if ((snmpv3Device != null) && (usmUserEntry != null)) {
      try {
        // All three vectors must have the same length. Each syntax must be a Byte, or the
        // ClassCastException below returns FAIL.
        if ((oids.size() == syntaxes.size()) && (oids.size() == values.size())) {
          oidArray = new Object[oids.size()];
          valueArray = new Object[values.size()];
          syntaxArray = new byte[syntaxes.size()];
          for (int i = 0; i < oids.size(); i++ ) {
            oidArray[i] = oids.elementAt(i);
            valueArray[i] = values.elementAt(i);
            syntaxArray[i] = ((Byte)syntaxes.elementAt(i)).byteValue();
          }
          snmpSetStatus = snmpSetV3(address, oidArray, syntaxArray, valueArray, usmUserEntry);
        }
        else {
          LOG.error("snmpSet - Vectors passed to snmpSet have different lengths - aborting send.");
          snmpSetStatus = PnmSnmp.FAIL;
        }
      }
      catch (ClassCastException ex) {
        LOG.error("snmpSet - Class cast failed a vector probably has the wrong data type: " + ex);
        snmpSetStatus = PnmSnmp.FAIL;
      }
      catch (NullPointerException npe) {
        LOG.error("snmpSet - Null pointer exception");
        snmpSetStatus = PnmSnmp.FAIL;
      }
    }
    else
      snmpSetStatus = snmpSet(address, classRemotePort, oids, syntaxes, values, community);

    LOG.exit("snmpSet", Integer.toString(snmpSetStatus));
    return snmpSetStatus;
  }

  /**
   * Public method by which SNMP Set PDU's inputs are defined.
   * @param address address of the remote device.
   * @param port port for sending SNMP set requests.
   * @param oids vector containing the oid of the SnmpVarBinds.
   * @param syntaxes vector containing the type syntax of the SnmpVarBinds.
   * @param values vector containing the values to set in the SnmpVarBinds.
   * @param community community string.
   */
  public static int snmpSet(String address, int port, Vector<?> oids,
                                Vector<?> syntaxes, Vector<?> values, String community) {

    Object[] oidArray = null;
    Object[] valueArray = null;
    byte[] syntaxArray = null;
    int temp = 0;

    LOG.enter("snmpSet", address, Integer.toString(port), oids, syntaxes, values, community);
    try {
      if ((oids.size() != values.size()) || (oids.size() != syntaxes.size())) {
        LOG.error("snmpSet - Vectors passed to snmpSet have different lengths - aborting send.");
        temp = PnmSnmp.FAIL;
      }
      else {
        oidArray = new Object[oids.size()];
        valueArray = new Object[values.size()];
        syntaxArray = new byte[syntaxes.size()];
        for (int i = 0; i < oids.size(); i++ ) {
          // The OIDs must be Strings here. The v3 path accepts any object and uses its toString.
          oidArray[i] = (String)oids.elementAt(i);
          valueArray[i] = values.elementAt(i);
          syntaxArray[i] = ((Byte)syntaxes.elementAt(i)).byteValue();
        }
        temp = snmpSet(address, port, oidArray, syntaxArray, valueArray, community);
      }
    }
    catch (ClassCastException ex) {
      LOG.error("snmpSet - Class cast failed - a vector probably has the wrong data type", ex);
      temp = PnmSnmp.FAIL;
    }
    catch (NullPointerException e) {
      LOG.error("snmpSet - Got a null pointer...");
      temp = PnmSnmp.FAIL;
    }

    LOG.exit("snmpSet", Integer.toString(temp));
    return temp;
  }

  /**
   * Method sends a different SnmpVarBind for each OID and allows different syntaxes for each.
   * @param address address of the remote device.
   * @param oids vector containing the oid of the SnmpVarBinds.
   * @param syntaxes vector containing the type syntax of the SnmpVarBinds.
   * @param values vector containing the values to set in the SnmpVarBinds.
   * @param community community string.
   * @param user snmp v3 user
   * @param engine snmp v3 engine id
   */

  public static int snmpSet(String address, Object[] oids, byte[] syntaxes,
                              Object[] values, String community, Object user, Object engine) {

    int snmpSetStatus = -1;

    LOG.enter("snmpSet", address, oids, syntaxes, values, community, user, engine);

    SnmpEngineEntry snmpv3Device = (SnmpEngineEntry)engine;
    USMUserEntry usmUserEntry = (USMUserEntry)user;
    if ((snmpv3Device != null) && (usmUserEntry != null)) {
      snmpSetStatus = snmpSetV3(address, oids, syntaxes, values, usmUserEntry);
    }
    else {
      snmpSetStatus = snmpSet(address, classRemotePort, oids, syntaxes, values, community);
    }

    LOG.exit("snmpSet", Integer.toString(snmpSetStatus));
    return snmpSetStatus;
  }

  /**
   * Method sends a different SnmpVarBind for each OID and allows different syntaxes for each.
   * @param address address of the remote device.
   * @param port port for sending SNMP set request.
   * @param oids vector containing the oid of the SnmpVarBinds.
   * @param syntaxes vector containing the type syntax of the SnmpVarBinds.
   * @param values vector containing the values to set in the SnmpVarBinds.
   * @param community community string.
   */
  public static int snmpSet(String address, int port, Object[] oids, byte[] syntaxes,
                              Object[] values, String community) {
    SnmpPDU snmpPDU;
    SnmpSession snmpv1Session = null;
    SnmpOID oidInstance = null;
    int errorCode = 0;

    LOG.enter("snmpSet", address, Integer.toString(port), oids, syntaxes, values, community);
    snmpv1Session = PnmSnmp.getSnmpv1Session();
    if (snmpv1Session != null) {
      snmpv1Session.setPeername(address);
      snmpv1Session.setCommunity(community);
      snmpv1Session.setRemotePort(port);

      SnmpPDU snmpMsg = new SnmpPDU();
      snmpMsg.setCommand(SnmpAPI.SET_REQ_MSG);
      if ((oids != null) && (syntaxes != null)) {
        // values is not checked for null, so a null values array throws here.
        if ((oids.length != values.length) || (oids.length != syntaxes.length) || (syntaxes.length != values.length)) {
          errorCode = PnmSnmp.FAIL;
          LOG.error("snmpSet - The size of input Object array are different");
        }
        else {
          for (int i = 0; i <oids.length; ++i) {
            oidInstance = new SnmpOID((String) oids[i]);
            if (oidInstance.toValue() == null) {
              errorCode = PnmSnmp.FAIL;
              LOG.error("snmpSet - Invalid OID argument: " + (String) oids[i]);
              break;
            }
            errorCode = addVarBind(snmpMsg, oidInstance, syntaxes[i], values[i]);
            if (errorCode != PnmSnmp.SUCCESS) {
              break;
            }
          }

          if (errorCode == PnmSnmp.SUCCESS) {
            // Keeps the request PDU if sending fails.
            snmpPDU = snmpMsg;
            try {
              // Send SNMP message and receive response object.
              LOG.trace("snmpSet - Send SNMP Set PDU");
              snmpPDU = snmpv1Session.syncSend(snmpMsg);
            }
            catch (SnmpException ex) {
              LOG.error("snmpSet - Error sending PDU: " + ex.getMessage());
              errorCode = PnmSnmp.FAIL;
            }

            // Check received SNMP message.
            if (snmpPDU == null) {
              // Timeout: If timeout occurs, then the response is null.
              errorCode = PnmSnmp.TIMEOUT;
              LOG.trace("snmpSet - snmp SET timed out to:" +address);

            }
            else if (snmpPDU.getErrstat() != 0) {
              //Indication of an error from the device
              errorCode = snmpPDU.getErrstat();
              LOG.error("snmpSet - Error Indication in response: "
                  + SnmpException.exceptionString((byte)snmpPDU.getErrstat())
                  + "\nErrindex: "
                      + snmpPDU.getErrindex());
            }
            if (errorCode == PnmSnmp.SUCCESS) {
              LOG.trace("snmpSet - Response received: VarBinds Values -\n" + snmpPDU.printVarBinds());
            }
          }
        }
      }
      else {
        errorCode = PnmSnmp.FAIL;
        LOG.error("snmpSet - Non-existed oidInstance or syntax");
      }
      LOG.trace("snmpSet - About to release the SNMP session");
      // The session goes back to the pool on every path after checkout.
      putSnmpSession(snmpv1Session);
      LOG.trace("snmpSet - Released SNMP session");
    }
    else {
      errorCode = PnmSnmp.FAIL;
      LOG.error("snmpSet - Fail to get an SNMP session, COULD NOT perform snmpSet");
    }

    LOG.exit("snmpSet", Integer.toString(errorCode));
    return errorCode;
  }

  /**
  * Method implemented for SNMPv3 devices.
  * Method receives call from snmpSet method.
  * @param oids vector containing the oid of the SnmpVarBinds.
  * @param syntaxes vector containing the type syntax of the SnmpVarBinds.
  * @param values vector containing the values to set in the SnmpVarBinds.
  * @param userObject snmp v3 user
  */
  private static int snmpSetV3(String address, Object[] oids, byte[] syntaxes,
                              Object[] values, USMUserEntry userObject) {

    SnmpPDU response = null;

    LOG.enter("snmpSetV3", address, oids, syntaxes, values, userObject);
    Object variableValue = null;
    int result = 0;

    SnmpSession snmpv3Session = getSnmpv3Session();
    if (snmpv3Session == null) {
      LOG.error("snmpSetV3 - CRITICAL ERROR : FAILED TO RETRIEVE SNMPv3 SESSION REFERENCE");
      return PnmSnmp.FAIL;
    }

    // Update SnmpPDU.
    SnmpPDU snmpPDU = new SnmpPDU();
    // Security model 3 is USM.
    snmpPDU.setSecurityModel(3);

    // Set SET SNMP command
    snmpPDU.setCommand(SnmpAPI.SET_REQ_MSG);

    // Set user name.
    snmpPDU.setUserName(userObject.getUserName());

    // Set context name.
    snmpPDU.setContextName(contextName.getBytes());

    // Set context engine ID.
    snmpPDU.setContextID(userObject.getEngineEntry().getEngineID());

    // Set request ID.
    snmpPDU.setReqid(0);

    // Set proper remote address in UDP protocol options.
    UDPProtocolOptions opt = (UDPProtocolOptions) snmpv3Session.getProtocolOptions();
    if (opt == null) {
      return PnmSnmp.FAIL;
    }
    opt = new UDPProtocolOptions(address, opt.getRemotePort());
    snmpPDU.setProtocolOptions(opt);

    for(int i = 0; i < oids.length; i++ ) {
      SnmpOID userOid = new SnmpOID(oids[i].toString());
      if (userOid == null) {
        return PnmSnmp.FAIL;
      }

      // Re-encode OCTET STRING data as ISO-8859-1.
      if (syntaxes[i] == 4) {

        Object secretObject = values[i];

        if (!(secretObject instanceof String)) {
          return PnmSnmp.FAIL;
        }

        char[] chars = ((String) secretObject).toCharArray();
        byte[] temp = new byte[chars.length];
        for (int k = 0; k < chars.length; k++) {
          temp[k] = (byte) chars[k];
        }
        try {
          values[i] = new String(temp, ENCODE_CHARSET);
        } catch (UnsupportedEncodingException ex) {
          return PnmSnmp.FAIL;
        }
      }

      try {
        // Syntax 51 means the caller already built an SnmpString. Every other syntax is created
        // from a String.
        if (syntaxes[i] != OCTET_STRING_SYNTAX) {
          variableValue = (Object)SnmpVar.createVariable((String)values[i], syntaxes[i]);
        }
        else {
          // Should be of SnmpString type.
          Object secretObject = values[i];

          if (!(secretObject instanceof SnmpString)) {
            return PnmSnmp.FAIL;
          }
          variableValue = (SnmpString)secretObject;
        }
      } catch (SnmpException e) {
        return PnmSnmp.FAIL;
      }

      // Add OID and value to SNMP message.
      snmpPDU.addVariableBinding(new SnmpVarBind(userOid, (SnmpVar) variableValue));
    }

    // Send SNMPv3 packet.
    try {
      response = snmpv3Session.syncSend(snmpPDU);
    }
    catch (SnmpException exc) {
      LOG.error("snmpSetV3 - CRITICAL ERROR : CAN NOT SEND SNMPv3 PACKET:", exc.toString());
      return PnmSnmp.FAIL;
    }

    if(response == null) {
      return PnmSnmp.TIMEOUT;
    }
    if (response.getErrstat() != 0) {
      int errindex = response.getErrindex() ;
      int errstatus = response.getErrstat() ;
      // errindex is 1-based, so index 1 names oids[0].
      SnmpWriteError writeError = new SnmpWriteError(errstatus, oids[(Math.max(errindex, 1) - 1)]);
      SnmpWriteErrorList.addError(writeError);

      LOG.error(String.format("The following write error occured: %s (OID: %s)",
        writeError.toString(), writeError.getOid()));

      return errstatus ;
    }
    if((result = PnmSnmp.snmpv3CheckForAdditonallErrors(response)) != SUCCESS) {
      int errindex = response.getErrindex() ;
      // A report names no varbind (errindex 0), so the error is recorded against the first OID.
      SnmpWriteError writeError = new SnmpWriteError(result, oids[(Math.max(errindex, 1) - 1)]);
      SnmpWriteErrorList.addError(writeError);

      LOG.error(String.format("The following write error occured: %s (OID: %s)",
        writeError.toString(), writeError.getOid()));

      return result;
    }

    LOG.exit("snmpSetV3");
    return SUCCESS;
  }

  /**
  * Method sets a single SnmpVarBind in an existing SnmpPDU message containing
  * all the rest of the SnmpVarBinds if any
  * It is called from the snmpSet method(s)
  * @param oidInstance SnmpOID of the SnmpVarBind.
  * @param syntax type syntax of the SnmpVarBind.
  * @param value value that needs to be set in the SnmpVarBind.
  */
  private static int addVarBind(SnmpPDU snmpMessage, SnmpOID oidInstance, byte syntax, Object value) {

    SnmpVarBind variableBinding = null;
    SnmpVar variable = null;
    byte compareByte = syntax;
    int retStatus = PnmSnmp.SUCCESS;

    LOG.enter("addVarBind", snmpMessage, oidInstance, Byte.toString(syntax), value);

    // Syntax 4 takes a String whose chars are narrowed to bytes. Syntax 51 takes a prebuilt
    // SnmpString. Any other syntax is parsed from a String.
    if (4 == compareByte) {
      // OCTET STRING
      variable = new SnmpString(PnmSnmp.convertStringToBytes((String) value));
    }
    else if( compareByte != OCTET_STRING_SYNTAX )
    {
      try {
        variable = SnmpVar.createVariable((String) value, syntax);
      }
      catch(SnmpException e) {
        LOG.error("addVarBind - Cannot create variable: " + oidInstance + " with value: " + value + " - exception:" + e);
        retStatus = PnmSnmp.FAIL;
      }
    }
    else
    {
        // Should be of SnmpString type.
        if (!(value instanceof SnmpString)) {
          LOG.error("addVarBind - Object type is supposed to be SnmpString");
          return FAIL;
        }
        variable = (SnmpString)value;
    }

    if(retStatus == PnmSnmp.SUCCESS)
    {
      variableBinding = new SnmpVarBind(oidInstance, variable);
      snmpMessage.addVariableBinding(variableBinding);
    }

    LOG.exit("addVarBind", Integer.toString(retStatus));

    return retStatus;
  }

  /**
  * Method checks whether the request came from an authorized entity.
  * @param community community string.
  * @param pdu incoming pdu from remote device be authenticated.
  */
  public boolean authenticate(SnmpPDU pdu, String community) {
     // Compares the community exactly and case-sensitively.
     return pdu.getCommunity().equals(community);
  }

  /**
  * Debug output from the SNMP API is discarded.
  * @param debugVar debug message.
  */
  public void debugPrint(String debugVar) {

    LOG.enter("debugPrint", debugVar);
    LOG.exit("debugPrint");
    return ;  // Leave empty so we do not print out stuff...
  }

  /**
  * Method is called back by the SNMP API when a PDU or a time-out is
  * received on a session.
  * @param session the session object the PDU was received on
  * @param pdu the received PDU, null on time-out
  * @param requestID the requestID of the received PDU
  * @return true if the session is no longer needed
  */
  public boolean callback(SnmpSession session, SnmpPDU pdu, int requestID) {
    boolean deleteSession = true;
    PnmSnmpIF eListener;

    LOG.enter("callback", session, pdu, Integer.toString(requestID));

    // Determine reason for callback
    if(pdu == null){
      // Removing the request from the table ensures each request ID reaches its listener at most
      // once.
      eListener = (PnmSnmpIF)PnmSnmp.classReqTable.remove(new Integer(requestID));
      if (eListener != null)
        eListener.requestFail(PnmSnmp.TIMEOUT, requestID);
      else
        LOG.error("callback - Cannot forward the request time-out message, requestId = " + requestID);
      if (session != null) {
        LOG.trace("callback - Close SNMP session");
        session.setPeername(null);
        session.close();
      }
    }

    else if (pdu.getErrstat() != 0) {
      LOG.error("callback - Request failed: " + SnmpException.exceptionString((byte) pdu.getErrstat()));
      eListener = (PnmSnmpIF)PnmSnmp.classReqTable.remove(new Integer(requestID));
      if (eListener != null)
        eListener.requestFail(pdu.getErrstat(), requestID);
      else
        LOG.error("callback - Cannot forward the request fail message, requestId = " + requestID);
      if (session != null) {
        LOG.trace("callback - Close SNMP session");
        session.setPeername(null);
        session.close();
      }
    }

    else if (pdu.getCommand() == SnmpAPI.TRAP_REQ_MSG) {

      // Trap listeners are looked up by the agent address. The session stays open because traps
      // keep arriving on it.
      Vector trapListeners = (Vector)PnmSnmp.classTrapTable.get(pdu.getAgentAddr());

      if (trapListeners != null) {
        for (int index = 0; index < trapListeners.size(); index++) {
          eListener = (PnmSnmpIF)trapListeners.elementAt(index);
          if (eListener != null)
            eListener.receiveTrap(pdu);
        }
      }
      else
        LOG.error("callback - No registered listener for " + pdu.getAgentAddr());

      deleteSession = false; // false means keep session open
    }

    else if(pdu.getCommand() == SnmpAPI.GET_RSP_MSG){
      eListener = (PnmSnmpIF)PnmSnmp.classReqTable.remove(new Integer(requestID));
      if (eListener != null) {
        // Delivers object IDs and values as strings, in varbind order.
        String[] trapInstance = new String[pdu.getVariableBindings().size()];
        String[] trapValue = new String[pdu.getVariableBindings().size()];
        for (int i=0; i < pdu.getVariableBindings().size(); i++) {
          SnmpVarBind vb = pdu.getVariableBinding(i);
          trapInstance[i] = vb.getObjectID().toString();
          trapValue[i] = vb.getVariable().toString();
        }
        eListener.requestComplete(trapInstance, trapValue, requestID);
      }
      else
        LOG.error("callback - Cannot forward the request complete message, requestId = " + requestID);
      if (session != null) {
        LOG.trace("callback - Close SNMP session");
        session.setPeername(null);
        session.close();
      }
    }
    else {
      LOG.error("callback - Got a PDU that is not a TRAP nor a GET RESPONSE, requestId = " + requestID);
    }

    LOG.exit("callback" , Boolean.valueOf(deleteSession));
    return deleteSession;
  }

  /**
   * Method is used to instantiate SNMP sessions.
   * @param snmpv3Trap true if an SNMPv3 session is to be created, false
   * otherwise.
   */
  public static SnmpSession createSession(boolean snmpv3Trap) {

    SnmpSession session = null ;

    if (snmpv3Trap) {
      session = new SnmpSession(classSnmpv3Api);
      session.setVersion(SnmpAPI.SNMP_VERSION_3);
    } else {
      session = new SnmpSession(classSnmpApi);
    }

    return session;
  }

  /**
   * Gets an SNMP session depending on address and snmp version. Normally
   * snmpVersion3 should be used for TRAP listening, while snmpVersion2
   * is normally used for polling.
   *
   * @param localAddresses the local addresses from which the connection is egress
   * @param remoteAddresses the remote server addresses to which the connection is done
   * @param snmpVersion3 the snmp version used for listening to traps or polling
   * @return SnmpSession with some default configurations done
   */
  private static SnmpSession getSession(String localAddresses,
      String remoteAddresses, boolean snmpVersion3) {
    SnmpSession session = null;

    // With no local address, pooled or shared sessions are used. With a local address, each call
    // gets a new session bound to that address, and putSession closes it.
    if (localAddresses == null || localAddresses.equals("")) {
      if (snmpVersion3) {
        session = getSnmpv3Session();
      } else {
        session = getSnmpv1Session();
      }

    } else {
      session = PnmSnmp.createSession(snmpVersion3);
      UDPProtocolOptions opts = new UDPProtocolOptions(remoteAddresses);
      opts.setLocalAddresses(new String[]{localAddresses});
      session.setProtocolOptions(opts);

      // bind session
      try {
        // An open failure is only logged. The session is still returned to the caller.
        session.open();
      } catch (SnmpException exc) {
        LOG.error("getSnmpv3Session - CRITICAL ERROR : FAILED TO OPEN SNMPv3 SESSION");
      }
    }

    return session;
  }

  /**
   * Puts the session back to the session pool.
   *
   * @param session
   * @param localIp
   *
   * @see getSession
   */
  private static void putSession(SnmpSession session, String localIp) {
    if (localIp == null || localIp.equals("")) {
      // Only v1 sessions go back to the pool. The shared v3 session stays open and is reused.
      if (session.getVersion() == SnmpAPI.SNMP_VERSION_1) {
        putSnmpSession(session);
      }
      // don't put SNMPv3 session to the pool
    } else {
      // Sessions bound to a local address are made per call, so they are closed instead of pooled.
      session.close();
    }
  }
}
