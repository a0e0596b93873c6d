package com.valmeto.isp.domainconfigurationservice.injection;

import com.valmeto.isp.corecommon.domainstability.DomainStabilityThreadLocal;
import com.valmeto.isp.corecommon.exceptions.UserException;

import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Aspect for testing the domain configuration service 
 * 
 */
@Aspect
public class DomainConfigurationTestAspect
{
	private static final DomainConfigurationTestAspect INSTANCE = new DomainConfigurationTestAspect();

	/** @return the one instance of this aspect, the one that the woven advice runs on */
	public static DomainConfigurationTestAspect aspectOf()
	{
		return INSTANCE;
	}

	/** check mode to test domain configuration service */
	private static boolean checkMode = isTrue(System.getProperty("ISP_STABILITY_CHECK_MODE"));
	
	/** Pointcut for removeDomainNode() method */
	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.removeDomainNode(..))")
	private void testRemoveDomainNode() {}

	/** Sets thread local before removeDomainNode() method */
	@Before("testRemoveDomainNode()")
	public void testRemoveDomainNodeStart () throws UserException
	{	
		if (!checkMode) return;
		
		if (isTrue(System.getProperty("FAIL_REMOVE_DOMAIN_NODE")))
		{
			DomainStabilityThreadLocal.set("ISP_REMOVE_DOMAIN_NODE", true);
		}
	}
	
	/**  Removes thread local after removeDomainNode() method */
	@After("testRemoveDomainNode()")
	public void testRemoveDomainNodeEnd () throws UserException
	{	
		if (!checkMode) return;
		
		if (DomainStabilityThreadLocal.isSet("ISP_REMOVE_DOMAIN_NODE"))
		{
			DomainStabilityThreadLocal.remove("ISP_REMOVE_DOMAIN_NODE");
		}
	}
	
	
	/** Pointcut for addService() method */
	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.addService(..))")
	private void testAddService() {}
	
	/** Sets the thread local before addService() method is executed */
	@Before("testAddService()")
	public void testAddServiceStart () throws UserException
	{
		if (!checkMode) return;
		
		if (isTrue(System.getProperty("FAIL_ADD_SERVICE")))
		{
			DomainStabilityThreadLocal.set("ISP_ADD_SERVICE", true);
		}
	}
	
	/** Removes thread local after addService() method is executed */
	@After("testAddService()")
	public void testAddServiceEnd () throws UserException
	{
		if (!checkMode) return;
		
		if (DomainStabilityThreadLocal.isSet("ISP_ADD_SERVICE"))
		{
			DomainStabilityThreadLocal.remove("ISP_ADD_SERVICE");
		}
	}

	

	/** Pointcut for removeService() method */
	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.removeService(..))")
	private void testRemoveService() {}
	
	/** Sets thread local before removeService() method is executed */
	@Before("testRemoveService()")
	public void testRemoveServiceStart () throws UserException
	{
		if (!checkMode) return;
		
		if (isTrue(System.getProperty("FAIL_REMOVE_SERVICE")))
		{
			DomainStabilityThreadLocal.set("ISP_REMOVE_SERVICE", true);
		}
	}
	
	/** Removes thread local after removeService() method is executed */
	@After("testRemoveService()")
	public void testRemoveServiceEnd () throws UserException
	{
		if (!checkMode) return;
		
		if (DomainStabilityThreadLocal.isSet("ISP_REMOVE_SERVICE"))
		{
			DomainStabilityThreadLocal.remove("ISP_REMOVE_SERVICE");
		}
	}
	
	/** Pointcut for updateGrid() method */
	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.updateGrid(..))")
	private void testUpdateGrid() {}
	
	/** Sets thread local before updateGrid() method is executed */
	@Before("testUpdateGrid()")
	public void testUpdateGridStart () throws UserException
	{
		if (!checkMode) return;
		
		if (isTrue(System.getProperty("FAIL_UPDATE_GRID")))
		{
			DomainStabilityThreadLocal.set("ISP_UPDATE_GRID", true);
		}
	}
	
	/** Removes thread local after updateGrid() method is executed */
	@After("testUpdateGrid()")
	public void testUpdateGridEnd () throws UserException
	{
		if (!checkMode) return;
		
		if (DomainStabilityThreadLocal.isSet("ISP_UPDATE_GRID"))
		{
			DomainStabilityThreadLocal.remove("ISP_UPDATE_GRID");
		}
	}

	/** convert string to boolean */
	private static boolean isTrue(String s)
	{
		return (s != null && s.equalsIgnoreCase("TRUE"));
	}
}
