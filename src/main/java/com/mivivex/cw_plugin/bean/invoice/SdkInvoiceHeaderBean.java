/*
 * Carries an invoice title, built in one go through the nine-argument constructor. There are no
 * setters, so once it is built the fields do not change, and an edit needs a new instance. Because
 * it is Serializable, it can be passed between screens.
 */
package com.mivivex.cw_plugin.bean.invoice;

import java.io.Serializable;

/**
 * Invoice title handed between the title list and the edit screen.
 */
public class SdkInvoiceHeaderBean implements Serializable {
    private int id;
    private int headerType;
    private int invoiceType;
    /**
     * The field names follow the older list bean; the newer list uses headerName, taxNumber and
     * openBank for name, number and bank.
     */
    private String name;
    private String number;
    private String address;
    private String phone;
    private String bank;
    private String bankAccount;

    /**
     * The parameter order matches InvoiceHeaderListBean.ListBean's fields from id through
     * bankAccount, so mixing up two String arguments, such as bank and bankAccount, would compile
     * without any error.
     */
    public SdkInvoiceHeaderBean(int id, int headerType, int invoiceType, String name, String number,
                                String address, String phone, String bank, String bankAccount) {
        this.id = id;
        this.headerType = headerType;
        this.invoiceType = invoiceType;
        this.name = name;
        this.number = number;
        this.address = address;
        this.phone = phone;
        this.bank = bank;
        this.bankAccount = bankAccount;
    }

    public int getId() {
        return id;
    }

    public int getHeaderType() {
        return headerType;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getBank() {
        return bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }
}
