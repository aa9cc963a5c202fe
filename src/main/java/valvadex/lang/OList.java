package valvadex.lang;

import valvadex.io.ObjectInputStream;
import valvadex.io.ObjectOutputStream;
import valvadex.io.Saveable;

import java.io.IOException;
import java.io.PrintStream;

/** 
 * Labeled doubly linked list class<BR>
 * use append() / push() for insertion at tail<BR>
 * use add() / insert() for inserting at any position<BR>
 * use delete() for deletion at any position<BR>
 * use pop() / Pop() for deletion at tail / head<BR>
 * use succ() pred() for navigation<BR>
 *
 * NOT THREAD SAFE
 */
public class OList implements Printable,Saveable,Clone {
	/** first list item*/
	private OListItem First=null;
	/** last list item*/
	private OListItem Last=null;
	/** record of list-length*/
	public long length=0;

	/** constant for find() - find list item
	@see OList#find*/
	final public static byte FIND_ITEMS=1;
	/** constant for find() - find Objects
	@see OList#find*/
	final public static byte FIND_OBJECTS=2;
	/** constant for find() - find Marks
	@see OList#find*/
	final public static byte FIND_MARKS=4;	
	/** constant for find() - find Names
	@see OList#find*/
	final public static byte FIND_NAMES=8;	
	/** constant for find() - find all
	@see OList#find*/
	final public static byte FIND_ALL= 15;	

	/** get first Object without removing it.
	@return the first Object, null if the list is empty*/
	public Object Peek() {
		if (First != null) return First.getObject(); else return null;}

	/** get last Object without removing it.
	@return the last Object, null if the list is empty*/
	public Object peek() {
		if (Last != null) return Last.getObject(); else return null;}

	/** get last Object.
	@return the last Object	*/
	public Object getLast() {
		if (Last != null) return Last.getObject(); else return null;}

	/** get first Object.
	@return the first Object	*/
	public Object getFirst() {
		if (First != null) return First.getObject(); else return null;}

	/**
	 * Copies items in order; an element that implements Clone is cloned, any other element (and
	 * null) is shared with the copy. Names are copied, marks are shared.
	 */
	public Object clone() {
		OList L=new OList();
		OListItem i=First;
		OListItem j;
		Object O;

		while (i!=null) {
			O=i.Data;
			if (O==null || !(O instanceof Clone))
				j=L.push(O);
			else
				j=L.push(((Clone) O).clone());
			if (i.Name!=null) j.Name=new String(i.Name);
			j.Mark=i.Mark;
			i=i.Next;
		}
		return L;
	}

	/** check if cursor is part of this list.
	* IntgegrityCheck
	* @param i OListItem
	* @return boolean */
	private boolean check(OListItem i) { return (i!=null && i.list==this);}

	/** check if two cursors are part of this list.
	* IntgegrityCheck
	* @param i1 OListItem
	* @param i2 OListItem
	* @return boolean */
	private boolean check(OListItem i1,OListItem i2) { 
		return (check(i1) && check(i2)); 
	}
	/** check if three cursors are part of this list.
	*IntgegrityCheck
	* @param i1 OListItem
	* @param i2 OListItem
	* @param i3 OListItem
	* @return boolean */
	private boolean check(OListItem i1,OListItem i2,OListItem i3) { 
		return (check(i1) && check(i2) && check(i3)); 
	}

	/**read a list from stream
	* @param f ObjectInputStream*/
	public void read(ObjectInputStream f) throws IOException {
		// The count comes first, so a count of zero or less reads no items. Each item is appended
		// empty and then filled in the order write() uses: name, data, mark.
		for(long i=f.readLong();i>0;i--) {
			append(null);
			Last.Name=f.readString();
			Last.Data=f.readObject();
			Last.Mark=f.readObject();
		}
	}

	/**write a list to stream
	* @param f ObjectOutputStream*/
	public void write(ObjectOutputStream f) throws IOException {
		// Layout is the length, then name, data and mark for each item from head to tail; read()
		// must use the same order.
		f.writeLong(length);
		OListItem i=First;
		while (i!=null) {
			f.writeString(i.Name);
			f.writeObject(i.Data);
			f.writeObject(i.Mark);
			i=i.Next;
		}
	}

	/** add a new element after element "A" of list.
	 * If A==null, add element to front of list: L.add(O,null) ==
	 * L.Push(O).
	 * @return the new element
	 * @param O Object
	 * @param A OListItem*/
	public OListItem add(Object O, OListItem A) {
		OListItem N=null;

		// A cursor from another list, or one already deleted (its list is null), is refused and
		// null is returned without changing the list.
		if (!(A==null || check(A))) return null;//Integritycheck

		if (A==null) {
			// addPrev hangs the new item in front of the current head, so the head moves to the
			// new item.
			if (First!=null) First=First.addPrev(O);
			else First=Last=new OListItem(this,O);
			N=this.First;
		} else {
			N=A.addNext(O);
			// Appending after the tail makes the new item the tail; other positions keep First and
			// Last.
			if (A==Last) Last=N;
		}
		length++;
		return N;
	}

	/**	put an object at the backside of the list.
	 * @param i the object that is added
	 * @return the new element
	 * @see OList#append	 */
	public OListItem push(Object i) {
		return append(i);
	}

	/**	put an object object on top[fronside] of the list.
	 * @param i the object that is added
	 * @return the new element
	 * @see OList#Push*/
	public OListItem Push(Object i) {
		return add(i,null);
	}

	/**	pop a object from top[fronside] of the list.
	 * @return the deleted element	 */
	public Object Pop() {
		return delete(First);
	}
	/**	pop a cursor from top[backside] of the list.
	 * @return the deleted element	 	*/
	public Object pop() {
		return delete(Last);
	}

	/**	insert a object at position of cursor. the new object
	 * gets the position of f.
	 * @param i the object to be added
	 * @param f the cursor at target-position
	 * @return the new element	
	 * 
	 * To insert "X" between "list.getFirstItem()" and "list.getFirstItem().succ()"
	 * use list.insert(X,list.getFirstItem().succ())*/
	public OListItem insert(Object i, OListItem f) {
		// The new item goes after f's predecessor, so it takes f's place and f moves one step
		// back. When f is the head, f.Prev is null and the item goes to the front. A cursor from
		// another list is passed on as its predecessor and is refused by add() only if that
		// predecessor fails the check.
		if (f!=null) return add(i,f.Prev);
		else return add(i,null);
	}

	/** move the elements from start to end behind dest.
	 * If dest==null, the elements are moved to the front of the list.
	 * @param start first element to move
	 * @param end last element to move
	 * @param dest the element to insert behind */
	public void move(OListItem start, OListItem end, OListItem dest) {
		// The range start..end must be linked forward from start to end in this list; this is not
		// checked. dest must not lie inside the range.
		if (start==null || end==null) return;
		if (!check(start,end)) return;
		if (dest!=null && !check(dest)) return;
		// Unlink the range first and fix First and Last, so that First is the right insertion
		// point when dest is null.
		if (start==First) First=end.Next;
		if (end==Last) Last=start.Prev;
		if (start.Prev!=null) start.Prev.Next=end.Next;
		if (end.Next!=null) end.Next.Prev=start.Prev;
		OListItem n;
		if (dest==null) n=First;
		else n=dest.Next;
		// Link the range in between dest and its old successor n; a null n means the range becomes
		// the tail.
		start.Prev=dest;
		end.Next=n;
		if (n!=null) n.Prev=end;
		if (dest!=null) dest.Next=start;
		if (dest==null) First=start;
		if (n==null) Last=end;
	}

	/**get the first element of the list	 */
	public OListItem getFirstItem() { return First; }
	/**get the last element of the list	 */
	public OListItem getLastItem() { return Last; }

	/** get number of occurance for a cursor (part of the list)	 */
	public long getIndex(OListItem i) {
		long n=0;
		// Counts the predecessors, so the head has index 0. A foreign cursor also gives 0 and
		// cannot be told apart from the head.
		if (!check(i)) return n;
		OListItem O=i;
		while (O.Prev!=null) {
			O=O.Prev;
			n++;
		}
		return n;
	}

	/** get mark of a cursor. Mark can be used for a number associated with
	 * the list item.
	 *@param i the cursor we want to read
	 @see OList#setMark
	 * @return null if i not part of this list	 */
	 public Object getMark(OListItem i) {
		if (!check(i)) return null;
		return i.getMark();
	 }

	/** set mark of a cursor.
	 * @param f the cursor
	 * @param i the mark associated with the element	 */
	public void setMark(OListItem f,Object i) {
		if (!check(f)) return;
		f.setMark(i);
	 }

	/** is the object part of the list?
	 * @param obj the Object searched for.
	 * @return true if an element was found, see find()*/
	public boolean contains(Object obj) {
		if (find(obj)==null) return false; 
		else return true;
	}

	/**find next element.
	 * @param f the cursor to start from
	 * @param obj the object to search for
	 * @param mask which fields of elements in list to search in. bitwise mask
	 * of FIND_ITEMS, FIND_OBJECTS, FIND_MARKS, FIND_NAMES 
	 * @see OList#FIND_ITEMS
	 * @see OList#FIND_OBJECTS
	 * @see OList#FIND_MARKS
	 * @see OList#FIND_NAMES
	 * @return OListItem*/
	public OListItem findNext(OListItem f, Object obj, byte mask) {
		if (!check(f)) return null;
		OListItem i=f;
		boolean found=false;
		// Looks from f up to the tail, stops at the first item that matches any field selected in
		// the mask, and returns null when nothing matches. Items, data and marks are compared by
		// reference; names are compared with equals, and only when obj is a String.
		while (i!=null && !found) {
			if ((mask & FIND_ITEMS)==FIND_ITEMS && obj==i) found=true;
			if ((mask & FIND_OBJECTS)==FIND_OBJECTS && i.getObject()==obj) found=true;
			if ((mask & FIND_MARKS)==FIND_MARKS && i.getMark()==obj) found=true;
			if ((mask & FIND_NAMES)==FIND_NAMES && (obj instanceof String)&&
				((String) obj).equals(i.getName())) found=true;
			if (!found) i=i.Next;
		}
		if (found) return i;
		else return null;
	}

	/** find next element. same as findNext(,,FIND_ALL)
	 * @param i the cursor to start from
	 * @param obj the object to search for
	 * @return OListItem	 */
	public OListItem findNext(OListItem i, Object obj) {
		return findNext(i,obj, FIND_ALL);
	}

	/** find first element. searches from the first element.
	 * @param obj the object to search for
	 * @param mask which fields of elements in list to search in
	 * @see OList#findNext	 
	 * @return OListItem*/
	public OListItem find(Object obj, byte mask) {
		return findNext(First, obj, mask);
	}
 
 	 /** find first element. searches from the first element.
	 * @param obj the object to search for
	 * @see OList#findNext	 
	 * @return OListItem*/
	public OListItem find(Object obj) {
		 return findNext(First, obj, FIND_ALL);
	}

	/**delete a cursor in this list. automatically relinks connected items.
	 * @param f Object to be deleted
	 * @return the deleted object	 */
	public Object delete (OListItem f) {
		Object dummy=null;
		// A foreign or null cursor leaves the list as it was and returns null, the same value that
		// is returned for an item holding null.
		if (!check(f)) return dummy;
		dummy=f.getObject();
		// The ends are fixed before f.delete() unlinks the item. After this f's list is null, so
		// the cursor is refused by every later call.
		if (f==First) First=f.Next;
		if (f==Last) Last=f.Prev;
		f.delete();
		f=null;
		length--;
		return dummy;
	}

	/** get successor.
	 * @param i the cursor 
	 * @return the successor of cursor		 */
	public OListItem succ(OListItem i) {
		if (check(i)) return i.Next; else return null; 
	}

	/** get predecessor.
	 * @param i the cursor 
	 * @return the predecessor of cursor	 */
	public OListItem pred(OListItem i) {
		if (check(i)) return i.Prev; else return null; 
	}

	/** get Data from cursor.
	 * @param i the cursor 
	 * @return the Object of the list item */
	public Object getObject(OListItem i) {
		if (check(i)) return i.getObject(); else return null;
	}

	/**	put an object object on top[backside] of the list.
	 * @param i the object that is added
	 * @return the new element	 */
	public OListItem append(Object i) {
		// The empty list needs a special case because add(i,null) would put the item at the front.
		if (Last==null) {
			Last=new OListItem(this,i);
			First=Last;
			length++;
			return Last;
		}
		else return add(i,Last);
	}

	/**  get the Name of an object.
	 * @param i - the cursor
	 * @return null if i not part of the list */  
	public String getName(OListItem i) {
		if (!check(i)) return null;
		if (i.Name!=null) return new String(i.Name);
		else return null;
	 }

	/** can associate a name with a list item
	 * @param i  the cursor
	 * @param Nam the label of the cursor*/
	public void setName(OListItem i,String Nam) {
		if (!check(i)) return;
		// A null name throws a NullPointerException here, because new String(null) does not accept
		// null.
		i.Name=new String(Nam);
	 }

	/** clear the list. deallocates all elements in the list. */
	public void clear() { First=Last=null; length=0; }

	/** print the elements in the list, after the object
	 * has printmethods.
	 * @see Printable*/
	public void print() { print(System.out); }
	/** print the elements in the list to a particular system, after the object
	 * has printmethods.
	 * @param p the OutputSystem
	 * @see Printable*/
	 public void print(PrintStream p) {
		 OListItem i=getFirstItem();
		 p.println("OList: [");
		 while (i!=null) {
			 if (i.getObject() instanceof Printable) 
				 ((Printable) i.getObject()).print(p);
			 else p.println(i.getObject());
			 i=i.getNext();
		 }
		 p.println("]");
		}

	/** is the list empty? */
	public boolean empty() {
		if (First==null) return true; 
		else return false;
	}

	/**constructor. initialize a list. */
	public OList() {
		First=Last=null;
		length=0;
	}
 }
