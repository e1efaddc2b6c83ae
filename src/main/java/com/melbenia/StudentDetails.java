package com.melbenia;

// One record of a list (his/<id>/ or team/<id>/), mapped by Firebase
public class StudentDetails {

    private String name,amount;

    /**
     * Firebase needs this empty constructor to build records from the database.
     */
    public StudentDetails() {
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }
}
