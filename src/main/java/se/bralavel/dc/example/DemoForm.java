/*
 * Builds the Demo form's node tree by hand. It numbers every section and attribute, gives each
 * value attribute an expression, and wires observers so that a change reaches the attributes that
 * read it. Two pages hold the sections: sid1 has plain fields and sid2 has the endless table Tab.
 * Tab's control attributes and per-row fields are tied to it with setEndlessParent. A restriction
 * on F1 and three event handlers are added, and the subNode lists at the end give the parent-child
 * structure.
 */
package se.bralavel.dc.example;

import se.bralavel.dc.base.ActionAssign;
import se.bralavel.dc.base.ActionUndo;
import se.bralavel.dc.base.Attr;
import se.bralavel.dc.base.AttrRef;
import se.bralavel.dc.base.AttrRefWithIndex;
import se.bralavel.dc.base.AttrRowCount;
import se.bralavel.dc.base.Endless;
import se.bralavel.dc.base.EndlessInfo;
import se.bralavel.dc.base.EventHandler;
import se.bralavel.dc.base.ExprAddDate;
import se.bralavel.dc.base.ExprAddInt;
import se.bralavel.dc.base.ExprLtInt;
import se.bralavel.dc.base.ExprMulInt;
import se.bralavel.dc.base.ExprSum;
import se.bralavel.dc.base.Field;
import se.bralavel.dc.base.Form;
import se.bralavel.dc.base.Page;
import se.bralavel.dc.base.Restriction;
import se.bralavel.dc.base.Section;
import se.bralavel.dc.base.Type;
import se.bralavel.dc.base.ValueInt;
import se.bralavel.dc.base.ValueNothing;
import se.bralavel.dc.base.VariableAttr;
import se.bralavel.dc.base.VariableLocal;

/**
 * Form Demo. Page sid1: F1, F2 integer inputs, F3 = F1 + F2, F4 a date
 * input, F5 = F4 + 30 days, F1 set to 0 when negative. Page sid2: the table
 * Tab with F6 an amount per row and F7 = F6 * 2 in the same row, and F8 the
 * sum of column F6. Events double, setB(Integer) and undo.
 */
public class DemoForm extends Form {

    public DemoForm() {
        super(null, null, new String[] { "Demo" }, 1);
        // Both tables are indexed by node number, which is the last constructor argument of each
        // section (the form itself is 1), so their size must exceed the highest number used here,
        // 34.
        node = new Section[35];
        attr = new Attr[35];
        node[1] = this;
        initHeaderAttr();
        // The form-level attributes take numbers 6 to 11, each with a constant Nothing expression.
        __FormDep = new Attr(this, this, "__FormDep", 6, Type.typeInt);
        __FormDep.setExpr(ValueNothing.valueNothing);
        __FormDepNotUnusedConstants = new Attr(this, this, "__FormDepNotUnusedConstants", 7, Type.typeInt);
        __FormDepNotUnusedConstants.setExpr(ValueNothing.valueNothing);
        _RootNo = new Attr(this, this, "_RootNo", 8, Type.typeInt);
        _RootNo.setExpr(ValueNothing.valueNothing);
        _MultNo = new Attr(this, this, "_MultNo", 9, Type.typeInt);
        _MultNo.setExpr(ValueNothing.valueNothing);
        _Enclosure = new Attr(this, this, "_Enclosure", 10, Type.typeInt);
        _Enclosure.setExpr(ValueNothing.valueNothing);
        _ChildList = new Attr(this, this, "_ChildList", 11, Type.typeInt);
        _ChildList.setExpr(ValueNothing.valueNothing);

        // Page sid1
        Page sid1 = new Page(this, this, new String[] { "sid1" }, 12) {};
        Field f1 = new Field(this, sid1, new String[] { "F1" }, 13) {};
        // Each field keeps its content in a child attribute named value; inputs get a constant
        // Nothing expression, so they stay empty until set.
        Attr f1v = new Attr(this, f1, "value", 14, Type.typeInt);
        f1v.setExpr(ValueNothing.valueNothing);
        Field f2 = new Field(this, sid1, new String[] { "F2" }, 15) {};
        Attr f2v = new Attr(this, f2, "value", 16, Type.typeInt);
        f2v.setExpr(ValueNothing.valueNothing);
        Field f3 = new Field(this, sid1, new String[] { "F3" }, 17) {};
        Attr f3v = new Attr(this, f3, "value", 18, Type.typeInt);
        // With ExprAddInt, F3 is Nothing only when both F1 and F2 are Nothing.
        f3v.setExpr(new ExprAddInt(new VariableAttr(f1v), new VariableAttr(f2v)));
        Field f4 = new Field(this, sid1, new String[] { "F4" }, 19) {};
        Attr f4v = new Attr(this, f4, "value", 20, Type.typeDate);
        f4v.setExpr(ValueNothing.valueNothing);
        Field f5 = new Field(this, sid1, new String[] { "F5" }, 21) {};
        Attr f5v = new Attr(this, f5, "value", 22, Type.typeDate);
        // An empty F4 leaves F5 Nothing, since ExprAddDate passes a Nothing date through.
        f5v.setExpr(new ExprAddDate(new VariableAttr(f4v), ValueInt.New(30)));

        // Page sid2, the table Tab
        Page sid2 = new Page(this, this, new String[] { "sid2" }, 23) {};
        Endless tab = new Endless(this, sid2, new String[] { "Tab" }, 24) {};
        // RowCount starts at 0; MinRows 0 and MaxRows 10 bound the table, and CurrRow starts at 0.
        Attr rowCount = new AttrRowCount(this, tab, "RowCount", 25, Type.typeInt, 0);
        Attr minRows = new Attr(this, tab, "MinRows", 26, Type.typeInt);
        minRows.setExpr(ValueInt.New(0));
        Attr maxRows = new Attr(this, tab, "MaxRows", 27, Type.typeInt);
        maxRows.setExpr(ValueInt.New(10));
        Attr currRow = new Attr(this, tab, "CurrRow", 28, Type.typeInt);
        currRow.setExpr(ValueInt.New(0));
        Attr[] ctrl = { rowCount, minRows, maxRows, currRow };
        // The four control attributes are attached to Tab and marked as its control attributes,
        // apart from the per-row fields.
        for (int i = 0; i < ctrl.length; i++) {
            ctrl[i].setEndlessParent(tab);
            ctrl[i].setEndlessCtrl(true);
        }
        Field f6 = new Field(this, tab, new String[] { "F6" }, 29) {};
        Attr f6v = new Attr(this, f6, "value", 30, Type.typeAmount);
        f6v.setExpr(ValueNothing.valueNothing);
        // F6 and F7 get Tab as their table parent, which F8 does not, so F8 is a single value for
        // the whole table.
        f6v.setEndlessParent(tab);
        Field f7 = new Field(this, tab, new String[] { "F7" }, 31) {};
        Attr f7v = new Attr(this, f7, "value", 32, Type.typeAmount);
        // Rows with F6 = 4 and 10 give F7 = 8 and 20.
        f7v.setExpr(new ExprMulInt(new VariableAttr(f6v, false), ValueInt.New(2)));
        f7v.setEndlessParent(tab);
        Field f8 = new Field(this, sid2, new String[] { "F8" }, 33) {};
        Attr f8v = new Attr(this, f8, "value", 34, Type.typeAmount);
        // F8 sums F6 over the rows: rows with 4 and 10 give 14.
        f8v.setExpr(new ExprSum(new VariableAttr(f6v)));

        // Observers: what must be recomputed when an attribute changes
        f1v.setObserver(f3v);
        f2v.setObserver(f3v);
        // Form 1 node 14 is Summary's F1 value, whose sum reads this F3 with the same ssAll
        // selector, so a change in F3 reaches that Summary value.
        f3v.setObserver(new AttrRefWithIndex(1, 14, AttrRef.ssAll)); // Summary F1
        f4v.setObserver(f5v);
        // F6 reaches F7 through an EndlessInfo wrapper and F8 directly.
        f6v.setObserver(new EndlessInfo(f7v, 0), f8v);
        // __FormDep lists every value attribute, while __FormDepNotUnusedConstants lists only F3,
        // F5, F7 and F8, the ones with computed expressions.
        __FormDep.setObserver(new AttrRef[] { f1v, f2v, f3v, f4v, f5v, f6v, f7v, f8v });
        __FormDepNotUnusedConstants.setObserver(new AttrRef[] { f3v, f5v, f7v, f8v });

        // F1 is set to 0 when it is negative
        f1v.setRestriction(new Restriction(new ExprLtInt(new VariableAttr(f1v), ValueInt.New(0)),
                                           new ActionAssign(f1v, ValueInt.New(0), false)));

        // A handler runs only if the event name matches and the env holds exactly noOfArgs local
        // bindings, so each count must agree with the model's EventDef. setB reads its one
        // argument as local binding 0. Example: double with F1 = 5 assigns 10.
        eventHandler = new EventHandler[] {
            new EventHandler("double", null, 0,
                             new ActionAssign(f1v, new ExprMulInt(new VariableAttr(f1v), ValueInt.New(2)), false)),
            new EventHandler("setB", null, 1, new ActionAssign(f2v, new VariableLocal(0), false)),
            new EventHandler("undo", null, 0, new ActionUndo()) };

        // Each section created above appears in exactly one of these child lists, which give the
        // tree its shape.
        subNode = new Section[] { requires, excludes, minInstances, maxInstances, __FormDep,
                                  __FormDepNotUnusedConstants, _RootNo, _MultNo, _Enclosure, _ChildList, sid1, sid2 };
        sid1.subNode = new Section[] { f1, f2, f3, f4, f5 };
        f1.subNode = new Section[] { f1v };
        f2.subNode = new Section[] { f2v };
        f3.subNode = new Section[] { f3v };
        f4.subNode = new Section[] { f4v };
        f5.subNode = new Section[] { f5v };
        sid2.subNode = new Section[] { tab, f8 };
        tab.subNode = new Section[] { rowCount, minRows, maxRows, currRow, f6, f7 };
        f6.subNode = new Section[] { f6v };
        f7.subNode = new Section[] { f7v };
        f8.subNode = new Section[] { f8v };
    }
}
