package pnm.util;

import java.util.ArrayList;

/**
 * Static list holding errors that have occurred
 * in SNMP communication with the target device.
 * */
public class SnmpWriteErrorList {

    /**
     * A single shared list with no synchronization; errors build up across writes until clear() is
     * called.
     */
    static ArrayList<SnmpWriteError> errorsList = new ArrayList<>();

    /**
     * Returns the live list, so callers' changes alter the shared state.
     */
    public static ArrayList<SnmpWriteError> getErrorsList() {
        return errorsList;
    }

    public static void addError(SnmpWriteError error) {
        errorsList.add(error);
    }

    public static boolean errorsExists() {
        return ! errorsList.isEmpty();
    }

    /**
     * With no errors this still returns the heading line alone, so check errorsExists() first.
     */
    public static String errorMessages() {
        StringBuilder stringBuilder = new StringBuilder("The following write errors occurred:");

        for (SnmpWriteError err : errorsList) {
            stringBuilder.append("\n").append(err.toString());
        }
        return stringBuilder.toString();
    }

    /**
     * Clears out the error list.
     * */
    public static void clear() {
        errorsList.clear();
    }
}
