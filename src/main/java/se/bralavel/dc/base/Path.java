/*
 * Path identifies a location by five int indices (form, attr, root, inst, row) and uses BParam to
 * convert between these and a text form. The string constructors parse through strToBin, and
 * binToStr renders the text again. Paths behave as values: the copy methods return new objects,
 * and equals and hashCode use all five fields. toString resolves names through DomKnow.droot, and
 * a form or attr of -1 gives a shorter description.
 */
package se.bralavel.dc.base;

public class Path
{
    int form;
    int attr;
    int root;
    int inst;
    int row;

    public Path f(String str)
    {
        // Appends str and the literal " value" to the rendered text and parses the result again,
        // so an unresolvable result throws ParseError.
        return new Path(binToStr()+' '+str+" value");
    }
    public Path root(int root)
    {
        // The parameter shadows the field, so this copy takes the new root. inst and row work the
        // same way.
        return new Path(form, attr, root, inst, row);
    }
    public Path inst(int inst)
    {
        return new Path(form, attr, root, inst, row);
    }
    public Path row(int row)
    {
        return new Path(form, attr, root, inst, row);
    }

    public Meta strToBin(String pathStr)
    {
        // A null parse result, or any RuntimeException from BParam, is reported as a ParseError
        // naming the input. The ParseError thrown inside is an Error, so the catch does not wrap
        // it a second time.
        try {
            BParam p = BParam.strToBin(pathStr);
            if (p == null) {
                throw new ParseError("strToBin failed for: "+pathStr);
            }
            return BParam.getMeta(p);
        } catch (RuntimeException e) {
            throw (ParseError) new ParseError("strToBin failed for: "+pathStr).initCause(e);
        }
    }
    public String binToStr()
    {
        return BParam.binToStr(root, form, attr, inst, row);
    }
    public Meta meta()
    {
        return new Meta(root, form, attr, inst, row);
    }
    public int hashCode() { 
        // The sum gives permuted indices the same hash, for example form 1, attr 2 and form 2,
        // attr 1, but equals still tells them apart.
        return form+attr+root+inst+row;
    }
    public boolean equals(Object pobj) {
        return pobj instanceof Path && equals((Path)pobj);
    }
    public boolean equals(Path p)
    {
        return p != null && form == p.form &&
            attr == p.attr && 
            root == p.root && 
            inst == p.inst && 
            row  == p.row;
    }
    public String toString()
    {
        if (form==-1) {
            return "Root: "+root;
        }
        // An index beyond the subNode array throws ArrayIndexOutOfBoundsException here.
        Form f = (Form)DomKnow.droot.subNode[form];
        if (f==null||attr==-1) {
            return "Root: "+root+" FormNo: "+form;
        }
        return f.node[attr].path(new Env(root, inst, row));

    }
    public int getInst() { return inst; }
    public int getAttr() { return attr; }
    public int getForm() { return form; }
    public int getRoot() { return root; }
    public int getRow() { return row; }



    public Path(String targetForm, String targetField, int targetRoot, int targetInst)
    {
        // A row of -1 is used when no row is given.
        this(targetForm,targetField,targetRoot, targetInst,-1);
    }
    public Path(String targetForm, String targetField, int targetRoot, int targetInst,int targetRow)
    {
        // Root 3, form "F", instance 0 and field "x" give the text "3 F 0 x", and a null field
        // leaves off the last part. Only form and attr are taken from the parse.
        Meta meta = strToBin(Integer.toString(targetRoot)+' '+targetForm+' '+Integer.toString(targetInst)+(targetField==null ? "" : " "+targetField));
        this.form = meta.getForm();
        this.attr = meta.getAttr();
        this.root = targetRoot;
        this.inst = targetInst;
        this.row  = targetRow;
    }
    public Path(int form, int attr, int root, int inst, int row)
    {
        this.form = form;
        this.attr = attr;
        this.root = root;
        this.inst = inst;
        this.row  = row;
    }
    public Path(BArg p)
    {
        this.form = p.form;
        this.attr = p.attr;
        this.root = p.root;
        this.inst = p.inst;
        this.row  = p.row;
    }
    public Path(String s)
    {
        Meta meta = strToBin(s);
        this.form = meta.getForm();
        this.attr = meta.getAttr();
        this.root = meta.getRoot();
        this.inst = meta.getInst();
        this.row  = meta.getRow();
    }
}
