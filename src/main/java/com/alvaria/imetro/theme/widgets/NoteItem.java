/*
 * Plain holder for one saved note's title, content, date string and sequence number, with getters
 * and setters and no checks; the sequence number is 0 until it is set.
 */
package com.alvaria.imetro.theme.widgets;

public class NoteItem {
    String content;
    String date;
    String title;
    int sequenceNo;

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public String getDate(){
        return date;
    }

    public String getTitle(){
        return title;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    public String getContent(){
        return content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
