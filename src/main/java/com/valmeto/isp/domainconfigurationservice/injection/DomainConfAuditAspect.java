package com.valmeto.isp.domainconfigurationservice.injection;

import com.valmeto.isp.common.utilities.StringUtility;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.exceptions.UserException;
import com.valmeto.isp.domainconfigurationservice.DcsMsg;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjTypeWrapper;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.messages.InfaMessage;
import com.valmeto.products.isp.coreservices.logservice.logserviceclient.audit.AbstractAuditAspect;

import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Aspect for generating audit events.
 */
@Aspect
public class DomainConfAuditAspect extends AbstractAuditAspect
{
	private static final DomainConfAuditAspect INSTANCE = new DomainConfAuditAspect();

	/** @return the one instance of this aspect, the one that the woven advice runs on */
	public static DomainConfAuditAspect aspectOf()
	{
		return INSTANCE;
	}

	/** Pointcut for moving an object by name. */
	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.moveObjWithName(..)) && args(objType, objName, destPath)")
	private void logMoveObjWithNameAudit(DomainObjTypeWrapper objType, String objName, String destPath) 
	{}
	
	/** Provides audit for starting move object task. */
	@Before("logMoveObjWithNameAudit(objType, objName, destPath)")
	public void logMoveObjWithNameAuditStart(DomainObjTypeWrapper objType, String objName, String destPath) throws UserException
	{
		if (objType == null || StringUtility.isEmpty(objName) || StringUtility.isEmpty(destPath))
		{
			return;
		}
		
		Object[] args = { objName, objType, destPath };
		InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_MOVE_OBJECT, args);
		startUserActivity(msg);
	}
	
	/** Provides audit for end successful move object task */
	@AfterReturning("logMoveObjWithNameAudit(objType, objName, destPath)")
	public void logMoveObjWithNameAuditSuccess(DomainObjTypeWrapper objType, String objName, String destPath)
	{
		writeUserActivity(true);
	}
	
	/** Provides audit for end failed move object task */
	@AfterThrowing("logMoveObjWithNameAudit(objType, objName, destPath)")
	public void logMoveObjWithNameAuditFailed(DomainObjTypeWrapper objType, String objName, String destPath)
	{
		writeUserActivity(false);
	}
	
	/** Pointcut for updating a node option group. */
 	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.updateNodeOptionGroup(..)) && args(nodeName, optionGroup)")
	private void logUpdateNodeOptionGroupAudit(String nodeName, OptionGroup optionGroup) 
	{}
	
	/** Provides audit for starting node option group update. */
	@Before("logUpdateNodeOptionGroupAudit(nodeName, optionGroup)")
	public void logUpdateNodeOptionGroupAuditStart(String nodeName, OptionGroup optionGroup) throws ISPException
	{
		if (nodeName == null)
		{
			return;
		}
		
		Object[] args = { nodeName };
		InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_UPDATE_NODE_OPTION, args);
		startUserActivity(msg);
	}
	
	/** Provides audit for end successful node option group update */
	@AfterReturning("logUpdateNodeOptionGroupAudit(nodeName, optionGroup)")
	public void logUpdateNodeOptionGroupAuditSuccess(String nodeName, OptionGroup optionGroup)
	{
		writeUserActivity(true);
	}
	
	/** Provides audit for end failed node option group update */
	@AfterThrowing("logUpdateNodeOptionGroupAudit(nodeName, optionGroup)")
	public void logUpdateNodeOptionGroupAuditFailed(String nodeName, OptionGroup optionGroup)
	{
		writeUserActivity(false);
	}
}
