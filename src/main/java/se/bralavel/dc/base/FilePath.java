/*
 * Plain mutable record of a layered address, from root and form instance down to field and
 * attribute; toString prints it in braces, with placeholder words for null strings.
 */
package se.bralavel.dc.base;

public class FilePath
{
public int root;                // rootno
public String form;             // form name
public int inst;             	// instance number
public int page;                // pageno
public String group;            // group
public String endless;          // endless
public int row;             	// row
public int field;             	// field
public String attr;             // attr
public int attrNo;

public String toString()
{
return("{"+root+','+form+','+inst+','+page+','+
	(group!=null ? group:"NOGROUP")+','+
	(endless!=null ? endless:"NOENDLESS")+','+
	row+','+field+','+(attr!=null ? attr:"NOATTR")+
	", attrNo="+attrNo+'}');
}

public FilePath()
{
form="?"; row=-1;
}

public FilePath(String form, int inst)
{
this.form=form;
this.inst=inst;
// Unlike the no-argument constructor, page and attrNo start at -1 here, not 0.
page=-1; row=-1;
attrNo=-1;
}

public FilePath(int root, String form, int inst, int page, String group, String endless, int row, int field, String attr)
{
this.root=root;
this.form=form;
this.inst=inst;
this.page=page;
this.group=group;
this.endless=endless;
this.row=row;
this.field=field;
this.attr=attr;
// attrNo is not a parameter, so it always starts at -1 in this constructor.
attrNo=-1;
}
}
