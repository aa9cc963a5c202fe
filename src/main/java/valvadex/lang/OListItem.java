package valvadex.lang;

/** item used by class OList */
public class OListItem {
	/** list to which the item belongs. set by OListItem.addNext() */
	protected OList list=null;
	/** next element in list. set by OListItem.addNext() */
	protected OListItem Next=null;
	/** previous element in list.  set by OListItem.addNext() */
	protected OListItem Prev=null;
	/** hierarchical element. used by Objects like e.g. OTree to establish a tree
	 * set by OListItem.addSon() */
	protected OListItem Father=null;
	/** hierarchical elements.  set by OListItem.addSon()*/
	protected OListItem Son[] = null;
	/** the "content" used as reference to the real object */
	protected Object Data=null;	
	/** name for the container [nonunique] */
	protected String Name=null;
	/** mark associated with this object */
	protected Object Mark=null;

	/**
	 * When slot nr is already used, the old son is hung below the deepest son in slot nr of the
	 * chain that starts at i, and i then takes slot nr. Son must be allocated, as by the
	 * OListItem(int) constructor, or this throws a NullPointerException.
	 */
	protected void addSon(OListItem i, int nr) {
		if (nr>=Son.length || i==null) return;
		if (Son[nr]!=null) {
			OListItem N=i;
			while (N.Son[nr]!=null) N=N.Son[nr];
			N.Son[nr]=Son[nr];
			Son[nr].Father=N;
			N.list=list;
		}
		Son[nr]=i; 
		i.Father=this;
	}

	protected Object remove() {
		if (Next!=null) Next.Prev=Prev;
		if (Prev!=null) Prev.Next=Next;
		list=null;
		return Data;
	}

	/** get the object referred by this item */
	public Object getObject() { return Data; }

	/** set the object referred by this item
	  * @return the Object reference so far */
	public Object setObject(Object X) { 
		Object O=Data;
		Data=X; 
		return O;
		}

	public OListItem() {
		Data=null;
		Next=null;
		Prev=null;
		Father=null;
		Son=null;
	} 

	public OListItem( Object D) {
		this();
		Data=D;
	}
	
	protected OListItem( OList L,Object D) {
		this();
		Data=D;
		list=L;
	}

	public OListItem(int i) {
		this();
		Son=new OListItem[i];
	}
	
	public OListItem(Object D, int i) {
		this(i);
		Data=D;
	}

	/**successor*/
	public OListItem getNext() { return Next; }
	public OListItem getFather() { return Father; }
	public OListItem getSon(int i) {
		// Returns null for a negative index, an index past the end, or an item built with no son
		// array.
		if (Son==null || i<0 || Son.length<i+1) return null; 
		else return Son[i]; 
	}

	/**predecessor*/
	public OListItem getPrev() { return Prev; }

	/**set the mark of this item
	  * @return Mark so far */
	public Object setMark(Object X) { 
		Object O=Mark;
		Mark=X; 
		return O;
		}

	/**get the mark of this item */
	public Object getMark() { 	return Mark; 	} 
	
	/**Name of the item
	* @return Name so far*/
	public String setName(String X) { 
		String s=Name;
		if (X!=null) Name=new String(X); 
		else Name=null;
		return s;
		}

	/**Name of the item
	* @return Name of element*/
	public String getName() {
		if (Name!=null) return new String(Name);
		else return null;
		}

	/**
	 * Joins the neighbours and clears list, so check() refuses this item afterwards. The item's
	 * own Next and Prev are left as they are.
	 */
	protected void delete() {
		if (Next!=null) Next.Prev=Prev;
		if (Prev!=null) Prev.Next=Next;
		list=null;
	}

	/**
	 * e may be the last item of a chain; the whole chain, from its first item up to e, is put in
	 * front of this item. Only the first item of the chain has list set.
	 */
	protected void addPrev( OListItem e) { 
		if (e==null) return;
		OListItem n=e;
		while (n.Prev!=null) n=n.Prev; //get first of chain
		n.Prev=Prev;
		if (Prev!=null) Prev.Next=n;
		Prev=e;
		e.Next=this;
		n.list=this.list;
	}

	protected OListItem addPrev(Object D) {
		OListItem N=new OListItem(D);
		addPrev(N);
		return N;
	}
	
	/**
	 * The chain that starts at e, up to its last item, is put after this item. Only the last item
	 * of the chain has its list set.
	 */
	protected void addNext( OListItem e) { 
		if (e==null) return;
		OListItem n=e;
		while (n.Next!=null) n=n.Next;
		n.Next=Next;
		if (Next!=null) Next.Prev=n;
		Next=e;
		e.Prev=this;
		n.list=this.list;
	}

	protected OListItem addNext(Object D) {
		OListItem N=new OListItem(D);
		addNext(N);
		return N;
	}
	 
 }
