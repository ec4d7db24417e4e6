/*
 * Pairs a form name and instance number with an integer file position.
 */
package se.bralavel.dc.base;

class FileTOCEntry {
public String form;
public int inst;
public int filepos;

public FileTOCEntry(String form, int inst, int filepos)
{
this.form=form;
this.inst=inst;
this.filepos=filepos;
}
}
