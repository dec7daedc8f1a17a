package com.alvaria.imetro.theme.widgets;

/**
 * A single saved note. sequenceNo identifies it when it is passed back to AddNotes for editing.
 */
public class NoteItem {
    String name;
    String message;
    String date;
    int sequenceNo;

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public String getMessage(){
        return message;
    }

    public String getDate(){
        return date;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    public String getName(){
        return name;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }
}
