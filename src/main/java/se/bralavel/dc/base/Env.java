/*
 * Carries the position at which a formula, command or traversal is evaluated: root number, form
 * instance number, endless row, row count, the form, and a stack of local bindings such as event
 * arguments. The number-and-form constructors chain to the (root, form, inst) one, which sets row
 * and rowCnt to -1 and starts an empty binding stack. The copy constructors take every position
 * field from another env, plus either a new stack built from its bindings or an empty one. equals
 * and hashCode look only at root and inst, so envs that differ in row, form or bindings count as
 * one key.
 */
package se.bralavel.dc.base;

/** The environment a formula, a command or a traversal runs in.
    -1 means "not set" (or "all") for root, inst, row and rowCnt. */
public class Env {
    /**
     * One shared instance with every number -1, no form and no bindings; its fields are public and
     * can be written.
     */
    public static Env deflt = new Env();

    public int root;
    public int inst;
    public int row;
    public int rowCnt;
    public Form formRoot;
    public StackOfValues localBindings;

    // Root
    public final int getRootNo() { return root; }
    public final void setRootNo(int root) { this.root = root; }
    public final boolean isRootNoUsed() { return root != -1; }
    public final boolean rootNoExist() { return DomKnow.rootNoExist(root); }

    // Form instance
    public final int getFormInstanceNo() { return inst; }
    public final void setFormInstanceNo(int inst) { this.inst = inst; }
    public final void deleteFormInstanceNo() { inst = -1; }
    public final boolean isFormInstanceNoUsed() { return inst != -1; }
    public final boolean formInstanceExist() { return formRoot != null && formRoot.existInstanceNo(this); }

    // Form
    public final Form getFormRoot() { return formRoot; }
    public final void setFormRoot(Form formRoot) { this.formRoot = formRoot; }
    public final void deleteFormRoot() { formRoot = null; }

    // Endless row
    public final int getEndlessRowNo() { return row; }
    public final void setEndlessRowNo(int row) { this.row = row; }
    public final boolean isEndlessRowNoUsed() { return row != -1; }
    /**
     * Returns this so calls chain, e.g. new Env(env).deleteEndlessRowNo().setRowCnt(n).
     */
    public final Env deleteEndlessRowNo() { row = -1; return this; }
    public final Env setRowCnt(int rowCnt) { this.rowCnt = rowCnt; return this; }

    // Local bindings, item 0 is the first pushed
    public final void push(Value v) { localBindings.push(v); }
    public final void pop() { localBindings.pop(1); }
    public final void pop(int n) { localBindings.pop(n); }
    public final Value getLocalBinding(int i) { return localBindings.getItem(i); }
    public final int getNumberOfLocalBindings() { return localBindings.getSize(); }
    public final void clearLocalBindings() { localBindings = new StackOfValues(); }

    public final String toString() {
        return "Env(" + root + ',' + inst + ',' + row + ',' + rowCnt + ' ' + localBindings + ')';
    }

    // Per-instance tables are keyed by root and instance only
    public final boolean equals(Object o) {
        return o instanceof Env && root == ((Env)o).root && inst == ((Env)o).inst;
    }

    /**
     * Hashes the same two fields equals compares, so equal envs get equal hashes; different pairs
     * can collide, e.g. root 1 inst 2 and root 2 inst 1 both give 3.
     */
    public final int hashCode() { return root + inst; }

    public Env() { this(-1, null, -1); }
    public Env(int root) { this(root, null, -1); }
    public Env(int root, Form formRoot) { this(root, formRoot, -1); }
    public Env(int root, Form formRoot, int inst) {
        this.root = root;
        this.formRoot = formRoot;
        this.inst = inst;
        row = -1;
        rowCnt = -1;
        localBindings = new StackOfValues();
    }
    public Env(int root, int inst, int row) {
        this(root, null, inst);
        this.row = row;
    }
    public Env(Env env) { this(env, true); }
    /**
     * The form reference is shared with the source env; with withLocalBindings false the copy
     * starts with an empty stack.
     */
    public Env(Env env, boolean withLocalBindings) {
        root = env.root;
        inst = env.inst;
        row = env.row;
        rowCnt = env.rowCnt;
        formRoot = env.formRoot;
        localBindings = withLocalBindings ? new StackOfValues(env.localBindings) : new StackOfValues();
    }
    public Env(Env env, Form formRoot) {
        this(env);
        this.formRoot = formRoot;
    }
}
