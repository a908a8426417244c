/*
 * A serializable holder for four strings describing a system: number, agency/group/division, name
 * and type. Both factory methods simply call the matching constructor.
 */
import java.io.Serializable;

public class SystemtoAssess
	implements Serializable
{

	public SystemtoAssess()
	{
	}

	public static SystemtoAssess createNewSystem()
	{
		return new SystemtoAssess();
	}

	/**
	 * Values are assigned through the setters, so a subclass that overrides a setter also takes
	 * part in construction.
	 */
	public SystemtoAssess(String sid, String aggrpdiv, String sname, String stype)
	{
		this.setSystemNumber(sid);
		this.setAgencyGroupDivision(aggrpdiv);
		this.setSystemName(sname);
		this.setSystemType(stype);
	}

	public static SystemtoAssess createNewSystem(String sid, String aggrpdiv, String sname, String stype)
	{
		return new SystemtoAssess(sid, aggrpdiv, sname, stype);
	}
	public void setSystemNumber(String number)
	{
		this.system_number = number;
	}
	public String getSystemNumber()
	{
		return this.system_number;
	}
	public void setAgencyGroupDivision(String entity)
	{
		this.aggrpdiv = entity;
	}
	
	public String getAgencyGroupDivision()
	{
		return this.aggrpdiv;
	}
	public void setSystemName(String name)
	{
		this.system_name = name;
	}
	public String getSystemName()
	{
		return this.system_name;
	}

	public void setSystemType(String type)
	{
		this.system_type = type;
	}
	
	public String getSystemType()
	{
		return this.system_type;
	}

	/**
	 * Each field starts as an empty string, so a no-argument instance never returns null unless
	 * null is passed in.
	 */
	protected String system_number = "";	
	protected String aggrpdiv = "";
	protected String system_name = "";
	protected String system_type = "";

}
