/*
 * Holds one ledger statement row as eight mutable String fields, each with a plain getter and
 * setter. Nothing is validated, parsed or defaulted, so every field starts null and the balance,
 * credit, debit and date values stay as text.
 */
package com.ta.jaws.Model.Profile;

public final class LedgerStatementModel {
    /**
     * No serialization annotations are present, so a reflective mapper keyed on field names would
     * have to match these exact, case-sensitive names, including the lowercase serialNo.
     */
    private String ClosingBalance;
    private String Credits;
    private String Date;
    private String Debits;
    private String Description;
    private String Status;
    private String TrxnID;
    private String serialNo;

    public final String getClosingBalance() {
        return ClosingBalance;
    }

    public final String getCredits() {
        return Credits;
    }

    public final String getDate() {
        return Date;
    }

    public final String getDebits() {
        return Debits;
    }

    public final String getDescription() {
        return Description;
    }

    public final String getSerialNo() {
        return serialNo;
    }

    public final String getStatus() {
        return Status;
    }

    public final String getTrxnID() {
        return TrxnID;
    }

    public final void setClosingBalance(String str) {
        ClosingBalance = str;
    }

    public final void setCredits(String str) {
        Credits = str;
    }

    public final void setDate(String str) {
        Date = str;
    }

    public final void setDebits(String str) {
        Debits = str;
    }

    public final void setDescription(String str) {
        Description = str;
    }

    public final void setSerialNo(String str) {
        serialNo = str;
    }

    public final void setStatus(String str) {
        Status = str;
    }

    public final void setTrxnID(String str) {
        TrxnID = str;
    }
}
