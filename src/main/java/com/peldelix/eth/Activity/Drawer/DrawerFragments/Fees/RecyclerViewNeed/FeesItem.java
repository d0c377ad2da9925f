/*
 * Holds one fee row as five strings: a term description, a fee type and three amounts. The amounts
 * stay as text; FeesAdapter shows them as they are, and YearlyFeesFragment parses them with
 * Double.parseDouble to add them up.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments.Fees.RecyclerViewNeed;

public class FeesItem {


    /**
     * FeesAdapter does not display this value. YearlyFeesFragment compares it with "YEARLY FEES"
     * to pick its rows, and the Total row it builds uses an empty string.
     */
    private String term_desc;
    private String fee_type;
    /**
     * For rows that YearlyFeesFragment selects, these three must parse as doubles, or parseDouble
     * throws NumberFormatException.
     */
    private String expected_amount;
    private String paid_amount;
    private String due_amount;

    public FeesItem(String term_desc, String fee_type, String expected_amount, String paid_amount, String due_amount) {
        this.term_desc = term_desc;
        this.fee_type = fee_type;
        this.expected_amount = expected_amount;
        this.paid_amount = paid_amount;
        this.due_amount = due_amount;
    }

    public String getTerm_desc() {
        return term_desc;
    }

    public void setTerm_desc(String term_desc) {
        this.term_desc = term_desc;
    }

    public String getFee_type() {
        return fee_type;
    }

    public void setFee_type(String fee_type) {
        this.fee_type = fee_type;
    }

    public String getExpected_amount() {
        return expected_amount;
    }

    public void setExpected_amount(String expected_amount) {
        this.expected_amount = expected_amount;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public String getDue_amount() {
        return due_amount;
    }

    public void setDue_amount(String due_amount) {
        this.due_amount = due_amount;
    }
}
