package valvadex.x;

import valvadex.lang.OList;
import valvadex.lang.OListItem;
import valvadex.lang.OProtocol;

public class visPolygon extends XPolygon{

	private OList Pol=null; // Originalpolygon [XSegment]
	private XOList todo=null; // noch zu bearbeitende SegmentStückchen [XMSegment]
	private XOList done=null; // bearbeitete SegmentStückchen  [XMSegment]
	private XMSegment Akt; //aktuelles Segment
	private XMSegment Next; // nächstes Segment
	private XPoint p=null; // Startpunkt
	private XPoint r0=null;// Startpunkt auf Polygon
	private XPoint r=null; // Ende aktuelles Segment
	private XPoint rl=null; // Start aktuelles Segment
	private byte vis=0; // Zustand des aktuellen Segmentstückchens 0,1,3,4,5,6,7,8,9
	private byte lvis=0; // Zustand des vorherigen Segmentstückchens 0,1,3,4,5,6,7,8,9
	private OProtocol Prot=null;
	private XRay p_ray=null;
	private boolean p_vis=false;
	
	private String stepname=null;
	
	//konstanten für das Protocol: legen zustand des aktuellen Segmentstückes fest
	//coverd bedeutet verdeckt durch done
	private static final byte VISIBLE=0;
	private static final byte UNVISIBLE=1;
	private static final byte START_COVERED=3;
	private static final byte END_COVERED=4;
	private static final byte STARTEND_COVERED=5;
	private static final byte IN_LINE_VISIBLE=6; // aktuelles Segment in Linie zu p und vorher sichtbar
	private static final byte IN_LINE_UNVISIBLE=7; // aktuelles Segment in Linie zu p und vorher nicht sichtbar
	private static final byte ENTER_SHADOW=8; // neuer Schatten betritt Polygon
	private static final byte ON_LINE=9; // p liegt auf aktuellem Segment

	private String getStringForVis(byte v)
	{
		String s=null;
		switch(v)
		{
			case VISIBLE:
				s="Segment visible";break;
			case UNVISIBLE:
				s="Segment unvisible";break;
			case START_COVERED:
				s="Start covered";break;
			case END_COVERED:
				s="End covered";break;
			case STARTEND_COVERED:
				s="Start & end covered";break;
			case IN_LINE_VISIBLE:
				s="Segment in line with p and visible";break;
			case IN_LINE_UNVISIBLE:
				s="Segment in line with p and unvisible";break;
			case ENTER_SHADOW:
				s="Enter Shadow";break;
			case ON_LINE:
				s="p lies on Segment";break;
		}
		// A handler's step name replaces the state text for exactly one step and is then cleared.
		if(stepname!=null)
		{
			s=stepname;
			stepname=null;
		}
		return s;
	}
	
	private void checkVisibility()
	{
		if(Akt!=null&&r!=null&&rl!=null)
		{
			// The previous state is kept so an in-line piece inherits whether the piece before it
			// was visible.
			this.lvis=this.vis;
			
			vis=VISIBLE; //initialer state offen
			XPoint st=this.rl;
			XPoint en=this.r;
			
			if(X.orientation(st,en,p)==X.POINT_RIGHT)
			{ //Rechtsturn
				vis=UNVISIBLE;
			}
			if(X.orientation(st,en,p)==X.POINT_ON)
			{
				if(Akt.intersection(p)) //wenn Segment p enthält
				{
					vis=ON_LINE;
				}
				else
				{
					//p on LinieAufPolygon,,, Segment enthält p nicht: muss nicht berücksichtigt werden
					if(lvis==IN_LINE_UNVISIBLE||lvis==UNVISIBLE)
					{
						vis=IN_LINE_UNVISIBLE;
					}
					else
					{
						vis=IN_LINE_VISIBLE;
					}
				}
			}
			// p_vis is taken before covering is checked, so covered pieces still report true.
			p_vis=(vis==VISIBLE);	
			
			if(vis==VISIBLE&&!done.empty())
			//nicht vollständig verdeckt
			{
				XMSegment l=(XMSegment)done.getObject(done.getLastItem());
				XMSegment f=(XMSegment)done.getObject(done.getFirstItem());
				
				// The end of done's last piece inside triangle p,st,en hides the start of this
				// piece, and the start of the first piece hides its end.
				if(triaCheck(p,st,en,l.end()))
				{
					vis=START_COVERED;
				}
				
				if(triaCheck(p,st,en,f.start()))
				{
					if(X.orientation(p,en,f.end())==X.POINT_LEFT)
						vis= (vis==START_COVERED) ? STARTEND_COVERED : END_COVERED;
				}
			}
		}
	}
	
	private boolean triaCheck(XPoint a,XPoint b,XPoint c,XPoint q)
	{
		// q liegt echt links von allen drei Kanten des Dreiecks a,b,c
		if(X.orientation(a,b,q)==X.POINT_LEFT
			&&X.orientation(b,c,q)==X.POINT_LEFT
			&&X.orientation(c,a,q)==X.POINT_LEFT)
			return true;
		else
			return false;
	}
	
	private XPoint getFirstBorderPoint()
	{
		// r0 is the nearest hit toward vertex 0; if that is the vertex itself, vertex 1 is tried
		// and kept only when it yields another point.
		XPoint q=getNextPolPoint(super.p[0]);
		if(q.equals(super.p[0]))
		{
			XPoint qq=getNextPolPoint(super.p[1]);
			if(qq!=null&&!qq.equals(super.p[1]))
			q=qq;
		}
		return q;
	}
	
	private void trimAkt() // schneidet aktuelles Segmentstück an die Verdeckung an Start und Ende an
	{
		if(vis==STARTEND_COVERED || vis==START_COVERED || vis==END_COVERED)
		{
			XPoint sp=((XMSegment)done.getObject(done.getLastItem())).end();
			XPoint ep=((XMSegment)done.getObject(done.getFirstItem())).start();
			XRay s=null;
			XRay e=null;
			XPoint q=new XPoint();
			
			if(vis==START_COVERED || vis==STARTEND_COVERED)
			{
				s=new XRay(p,sp);
			}
			if(vis==END_COVERED || vis==STARTEND_COVERED)
			{
				e=new XRay(p,ep);
			}
			
			if(s!=null)
			{
				// Each trim is skipped if it would leave a zero-length piece.
				if(Akt.intersection(s,q)&&!q.equals(Akt.end()))
				{
					Akt=new XMSegment(q,Akt.end(),Akt.Mark);
				}
			}
			if(e!=null)
			{
				if(Akt.intersection(e,q)&&!q.equals(Akt.start()))
				{
					Akt=new XMSegment(Akt.start(),q,Akt.Mark);
				}
			}
			
		}
	}

	visPolygon(XPolygon pol)
	{
		super(pol);
	}
	
	private void updateDone()
	{
		switch(vis)
		{
			case ON_LINE:
			case VISIBLE:
			case START_COVERED:
			case END_COVERED:
			case STARTEND_COVERED:
				// Zero-length pieces are never added to done, and in-line pieces are never added
				// to done.
				if(!Akt.start().equals(Akt.end()))
					done.push(Akt);
				break;
			case UNVISIBLE:
				shadow();
				break;
		}
	}
	
	private boolean testRightTurnOutside()
	{
		if(Next==null)
			return false;
			
		//Rechtssturn vorher jetzt und nachher unvisible
		XPoint rn=Next.end();
		boolean ro=(
			(X.orientation(p,r,rl)!=X.POINT_LEFT&&X.orientation(p,r,rn)==X.POINT_RIGHT));
		ro=	ro&&
			(	
				(X.orientation(rl,r,p)!=X.POINT_RIGHT&&X.orientation(rl,r,rn)==X.POINT_RIGHT)
			);
		return ro;
	}
	
	private boolean testLeftTurnOutside()
	{
		if(vis==ENTER_SHADOW||vis==ON_LINE||vis==VISIBLE||vis==IN_LINE_VISIBLE||Next==null)
			return false;
			
		XPoint rn=Next.end();
		
		boolean ro=(X.orientation(p,r,rl)!=X.POINT_RIGHT&&X.orientation(p,r,rn)==X.POINT_LEFT);
		ro=ro&&(X.orientation(rl,r,p)!=X.POINT_LEFT&&X.orientation(rl,r,rn)==X.POINT_LEFT);
		
		return ro;
	}
	private void shadow()// Akt enthält schatten ( Vorher ist allerdings schon untersucht auf Verdeckung!)
	{
		boolean ra=false;// Strahl Schnitt mit MEHREREN
		boolean rb=false;// ENTERS Shadow
		
		XRay t=new XRay(p,r);
		p_ray=t;
		
		XMSegment s=null;// Elmt aus Done
		
		XMSegment sa=null;
		
		XPoint q=new XPoint();
		
		while(!done.empty()&&!ra&&!rb) // enumerations suchen
		{
			// Popping done from the back removes every piece hidden by the ray p-r until one is
			// hit; gaps between consecutive pieces are filled so the ray cannot pass through them.
			sa=s;
			s=(XMSegment)done.pop();
				
			if(s!=null&&sa!=null) // Lücke zwischen zwei Stücken schließen
			{
				if(!s.end().equals(sa.start()))
				{
					XMSegment ss=new XMSegment(s.end(),sa.start());
					done.push(s); // done heile
					s=ss;
				}
			}
			// enumeration testen
			if(s.Mark!=null) // wenn segment aus todo ist
			{
				ra=(s.intersection(t,q));
			}
			else
			{
				rb=(s.intersection(Akt,q));
			}
		}
		if(ra)
		{
			if(!q.equals(s.start()))
			{
				// The hit piece is kept only up to the ray, and only if that leaves a non-zero
				// length.
				done.push(new XMSegment(s.start(),q,s.Mark)); //done
			}
		}
		if(rb)
		{
			todo.push(Akt); //Akt muss stehen bleiben
			vis=ENTER_SHADOW;
		}
	}
	
	private void initializeToDo()
	{
		// zerlege das Segment, das r0 enthält, an r0
		if(Pol==null||r0==null)
			return;
		todo.clear();
		done.clear();
		XSegment s=null;
		OListItem i=Pol.getFirstItem();
		OListItem j=null;
		while(i!=null)
		{
			s=(XSegment)Pol.getObject(i);
			// Only the segment holding r0 other than at its end is split; every segment after the
			// split is added relative to j.
			if(s.intersection(r0)&&!r0.equals(s.end()))
			{
				if(!r0.equals(s.start()))
					todo.Push(new XMSegment(s.start(),r0,s));
				j=todo.getLastItem();
				todo.push(new XMSegment(r0,s.end(),s));
			}
			else
			{
				todo.add(new XMSegment(s,s),j);// merken
			}
			i=i.getNext();
		}
	}
	
	private XPoint getNextPolPoint(XPoint t)
	{
		XRay r=new XRay(p,t);
		OList O=this.intersection(r);
		XPoint q=null;
		XPoint nq=null;
		double ld;
		
		q=(XPoint)O.pop(); //auch sichtbare Punkte der falschen Seite
		nq=(XPoint)O.pop();
		
		ld=p.distance(q);
		
		// Keeps the hit nearest to p among all hits of the ray.
		while(nq!=null)
		{
			if(p.distance(nq)<ld)
			{
				q=nq;
				ld=p.distance(nq);
			}
			
			nq=(XPoint)O.pop();		
		}
		
		return q;
	}
	
	private void handleCovering()
	{
		if(vis==END_COVERED||vis==STARTEND_COVERED)
		{
			XRay t=new XRay(p,((XMSegment)done.getObject(done.getFirstItem())).start());
			p_ray=t;
			XPoint q=new XPoint();
			if(!Akt.intersection(t,q))
				return;
			XSegment l=new XSegment(((XMSegment)done.getObject(done.getFirstItem())).start(),q); //Strahl bis in done geht bis Akt
			XMSegment s;
			boolean schnitt=false;
			do
			{
				s=(XMSegment)todo.pop();
				schnitt=l.intersection(s,q);
				// A hit counts only when the piece's end lies right of the line from p to the hit.
				if(schnitt&&X.orientation(p,q,s.end())!=X.POINT_RIGHT)
				{
					schnitt=false;
				}
			}
			while(s!=null&&!schnitt);
			
			if(s!=null)
			{
				// Pieces popped before the hit are dropped and the hit piece restarts at q.
				todo.push(new XMSegment(q,s.end(),s.Mark));
			}
		}
	}
	
	private void handleRightTurnOutside()
	{
		if(todo.empty())return;
		
		stepname="Right Turn Outside";
		
		XRay t=new XRay(p,r);
		p_ray=t;
		XPoint q=new XPoint();
		XMSegment s=(XMSegment)todo.pop();
		s=(XMSegment)todo.pop();// über akt hüpfen
		
		boolean finaltest=true;
		
		do
		{
			finaltest=true;
			
			while(s!=null && !s.intersection(t,q))
			{
				s=(XMSegment)todo.pop();
			}
			
			// A hit exactly at a piece's end with both neighbours on one side of the ray only
			// touches the vertex, so the search continues past it.
			if(s!=null && q.equals(s.end()))
			{
				XSegment ss=(XSegment)todo.peek();
				if(X.orientation(p,s.end(),s.start())==X.orientation(p,s.end(),ss.end()))
				{
					finaltest=false;
					todo.pop();
					s=(XMSegment)todo.pop();
				}
			}
		}
		while(!finaltest);
		
		if(s!=null) //falls Schnitt gefunden
		{
			//neues Segment wird eingefügt
			if(X.orientation(s.start(),s.end(),p)==X.POINT_LEFT) //Linksturn
			{
				if(!q.equals(s.end()))
					todo.push(new XMSegment(q,s.end(),s.Mark));
			}
			else // Rechtsturn abfangen-------------
			{
				// With p on the right of the hit piece, a hit closer than r shortens that piece;
				// otherwise the piece goes back unchanged and shadow handling follows.
				if(p.distance(q)<p.distance(r))
				{
					if(!q.equals(s.end()))
						todo.push(new XMSegment(q,s.end(),s.Mark));
				}
				else
				{
					todo.push(s);
					vis=ENTER_SHADOW;
				}
			}
		}
	}
	
	private void handleLeftTurnOutside()
	{
		stepname="Left Turn Outside";
		
		XRay t=new XRay(p,r);
		p_ray=t;
		XPoint q=new XPoint();
		XMSegment s=(XMSegment)todo.pop();
	
		//untersuche nun elemente aus todo
		s=(XMSegment)todo.pop();
		if(s==null)
			return;
			
		while(s!=null && !s.intersection(t,q))
		{
			s=(XMSegment)todo.pop();
		}

		if(s!=null)
		{
			if(!q.equals(s.end()))
				todo.push(new XMSegment(q,s.end(),s.Mark));
		}
	}
	
	private void handleEnterShadow()
	{
		if(vis!=ENTER_SHADOW) return;
		if(todo.empty()||done.empty()) return;
		
		stepname="Enter Shadow";
		
		XMSegment s=(XMSegment)done.getObject(done.getLastItem()); //Schatten könnte Aktuelle Kante
		// sein Segmentstücke sind (kurz nach done) immer länger als 0 Länge
		XRay t=new XRay(p,s.end());
		p_ray=t;
		XPoint w=new XPoint();
		XPoint q=new XPoint();
		s=(XMSegment)todo.pop();
		
		if(! s.intersection(t,w)) return;
		
		// s ist nun der Block der bei w beginnt
		
		if(w.equals(s.end())) // w (Patt-) ist Ecke des Segments=Startpunkt:folgeSegment betrachten
		{
			s=(XMSegment)todo.pop();
		}
		
		if(s!=null)// neues betrachten immer
		{
			s=(XMSegment)todo.pop();
		}
			
		XSegment g=new XSegment(p,w);
		
		boolean contact=false;
		
		while(s!=null)
		{
			contact=g.intersection(s,q) ;//p ist immer in positivem x bzgl todo
			if(contact)
				break;
			s=(XMSegment)todo.pop();
		}
		
		if(s!=null)// in g getroffen(contact)
		{
			if(!q.equals(s.end()))
				todo.push(new XMSegment(q,s.end(),s.Mark));
		}
	}

	public XPolygon vis(XPoint q, OProtocol P)
	{
		if(q==null)
			return null;
			
		byte loc=locate(q);// ist Punkt Außenpunkt
		
		// Points outside give null; a point on an edge becomes r0 itself.
		if (loc==POINT_OUTSIDE)
			return null;
			
		//---------------ab hier Punkt nur am Rand oder innerhalb---------------------//

		Prot=P;
		
		stepname=null;
		
		if(Prot!=null)
			Prot.start("Visibity Polygon Algorithm");
		
		setOrientation(LEFT);
		Pol=this.getSegmentList();
		// Fewer than three segments or an open polygon give null.
		if(Pol==null||Pol.length<3||!closed)
			return null;
	
		p=q;
	
		if(loc==POINT_ON_EDGE) // Punkt auf Kante
			r0=new XPoint(p);
		else
			r0=getFirstBorderPoint(); //nächster Schnittpunkt mit Polygon Pol!=null
			
		todo=new XOList();
		done=new XOList();
		
		this.initializeToDo();
		
		if(Prot!=null)
			Prot.newStep("Initialization",new Boolean(true),todo,null,done,null);
		while(!todo.empty())
		{
			//hole Kante mit kleinsten drehwinkel alpha von r0 nach r, also dem pendant.. hier immer terminal
			Akt=(XMSegment)todo.pop();
			//test ob next defiziente kante -> exist
			if(!todo.empty())
			{
				OListItem inext=todo.getLastItem();
				Next=(XMSegment)todo.getObject(inext);
			}
			else
			{
				Next=null;
			}
			
			r=Akt.end();
			rl=Akt.start();
			
			checkVisibility();
			
			trimAkt();
			
			//APPEND
			updateDone();
			
			//========================================
			//PRÄDIKATE an dieser Stelle von TODO und DONE MÖGLICH
			
			//VORBEREITEN
			if(testRightTurnOutside()) handleRightTurnOutside();	
			
			if(testLeftTurnOutside()) handleLeftTurnOutside();
					
			handleCovering();
			
			handleEnterShadow();
			
			if(Prot!=null)
				Prot.newStep(this.getStringForVis(vis),new Boolean(p_vis),todo,Akt,done,p_ray);
			// p_ray is reported only for the step in which a handler set it.
			p_ray=null;
		}
		
		//Für den Fall, daß Polygonstart innerhalb eines Segments liegt:
		OListItem i=done.getFirstItem();
		OListItem j=done.getLastItem();
		if(i!=j)
		{
			if(((XMSegment)done.getObject(i)).Mark==((XMSegment)done.getObject(j)).Mark)
			{
				XMSegment s=(XMSegment)done.Pop();
				XMSegment e=(XMSegment)done.pop();
				// r0 split one original segment into a first and a last piece; when both ends of
				// done carry the same Mark they are joined again.
				done.push(new XMSegment(e.start(),s.end(),s.Mark));
			}
		}
		
		if(P!=null)
			P.print();
		return new XPolygon(done);
	}
	
}
