package se.bralavel.dc.base;

/** An endless table: subNode[ROWCOUNT..CURRROW] are its control attributes,
    the rest its columns. */
public abstract class Endless extends Section
{
    /**
     * public final String getNodeSubClassName() { return "Endless"; }
     */
    public final String getNodeSubClassName() { return "Endless"; }
    public final int getMetaType() { return Meta.MetaEndless; }

    // Sets the row count; the count keeps within MinRows and MaxRows and
    // moves the cells of every column. OK when the count became newCount.
    private final BArg setRowCount(Env env, int row, int newCount)
    {
	AttrRowCount rowCount = (AttrRowCount)subNode[ROWCOUNT];
	Env rEnv = new Env(env, formRoot);
	rEnv.row = row;
	rowCount.setValueAtRow(rEnv, ValueInt.New(newCount), true);
	// The count is clamped, so a request outside MinRows..MaxRows leaves another count and gives
	// FAIL.
	return rowCount.getValue(rEnv).getInt() == newCount ? BArg.OK : BArg.FAIL;
    }

    private final int rowCount(Env env)
    {
	// The count belongs to the whole table, so the row number is dropped before reading it.
	return ((Attr)subNode[ROWCOUNT]).getValue(new Env(env).deleteEndlessRowNo()).getInt();
    }

    BArg cmDCBEndlessAdd(BArg arg, Env env)
    {
	return setRowCount(env, -1, rowCount(env) + 1);
    }

    BArg cmDCBEndlessInsert(BArg arg, Env env)
    {
	int n = rowCount(env);
	// A row at or past the count fails before anything changes.
	if (env.row >= n) return BArg.FAIL;
	return setRowCount(env, env.row, n + 1);
    }

    BArg cmDCBEndlessDelete(BArg arg, Env env)
    {
	int n = rowCount(env);
	if (env.row >= n) return BArg.FAIL;
	return setRowCount(env, env.row, n - 1);
    }

    BArg cmDCBEndlessClrList(BArg arg, Env env)
    {
	return setRowCount(env, -1, 0);
    }

    // Data files hold the cells of a column one by one, each with its row.
    public void traverse(BArg arg, Env env)
    {
	if (arg.command != BArg.CmDCBWriteData && arg.command != BArg.CmDCBReadData) {
	    super.traverse(arg, env);
	    return;
	}
	preTraverseCmd(arg, env);
	for (int i = ROWCOUNT; i <= CURRROW; i++)
	    subNode[i].traverse(arg, env);
	Env rowEnv = new Env(env);
	// Read after the control attributes, so when reading it is the count just taken from the file.
	int n = rowCount(env);
	for (int i = CURRROW + 1; i < subNode.length; i++)
	    for (rowEnv.row = 0; rowEnv.row < n; rowEnv.row++)
		subNode[i].traverse(arg, rowEnv);
	postTraverseCmd(arg, env);
    }

    public String path(Env env)
    {
	return super.path(env) + (env.isEndlessRowNoUsed() ? " " + env.getEndlessRowNo() : "");
    }

    public Endless() {}
    public Endless(Form formRoot, Section parent, String[] name, int preCom)
    {
	super(formRoot, parent, name, preCom);
    }
}
