package com.valmeto.isp.domainconfigurationservice.injection;

import com.valmeto.isp.corecommon.exceptions.UserException;
import com.valmeto.isp.domainconfigurationservice.DcsMsg;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.messages.InfaMessage;
import com.valmeto.products.isp.coreservices.logservice.logserviceclient.audit.AbstractAuditAspect;

import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Aspect for generating domain node audit events.
 */
@Aspect
public class DomainNodeAuditAspect extends AbstractAuditAspect
{
	private static final DomainNodeAuditAspect INSTANCE = new DomainNodeAuditAspect();

	/** @return the one instance of this aspect, the one that the woven advice runs on */
	public static DomainNodeAuditAspect aspectOf()
	{
		return INSTANCE;
	}

	/** Pointcut for adding a domain node. */
	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.DomainNodeConfigurationImpl.addDomainNode(..)) && args(node, destPath)")
	private void logAddDomainNodeAudit(DomainNode node, String destPath) {}
	
	/** Provides audit for starting adding the domain node. */
	@Before("logAddDomainNodeAudit(node, destPath)")
	public void logAddDomainNodeAuditStart(DomainNode node, String destPath) throws UserException
	{
		Object[] args = { node.getName(), DomainObjType.DOMAIN_NODE };
		InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_ADD_OBJECT, args);
		startUserActivity(msg);
	}
	
	/** Provides audit for end success adding the domain node. */
	@AfterReturning("logAddDomainNodeAudit(node, destPath)")
	public void logAddDomainNodeAuditSuccess(DomainNode node, String destPath)
	{
		writeUserActivity(true);
	}
	
	/** Provides audit for end failed adding the domain node. */
	@AfterThrowing("logAddDomainNodeAudit(node, destPath)")
	public void logAddDomainNodeAuditFailed(DomainNode node, String destPath)
	{
		writeUserActivity(false);
	}
	
	/** Pointcut for removing a domain node. */
	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.DomainNodeConfigurationImpl.removeDomainNode(..)) && args(nodeName)")
	private void logRemoveDomainNodeAudit(String nodeName) {}
	
	/** Provides audit for starting removing the domain node. */
	@Before("logRemoveDomainNodeAudit(nodeName)")
	public void logRemoveDomainNodeAuditStart(String nodeName) throws UserException
	{
		Object[] args = { nodeName, DomainObjType.DOMAIN_NODE };
		InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_REMOVE_OBJECT, args);
		startUserActivity(msg);
	}
	
	/** Provides audit for end success removing the domain node. */
	@AfterReturning("logRemoveDomainNodeAudit(nodeName)")
	public void logRemoveDomainNodeAuditSuccess(String nodeName)
	{
		writeUserActivity(true);
	}
	
	/** Provides audit for end failed removing the domain node. */
	@AfterThrowing("logRemoveDomainNodeAudit(nodeName)")
	public void logRemoveDomainNodeAuditFailed(String nodeName)
	{
		writeUserActivity(false);
	}

	/** Pointcut for updating a domain node. */
	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.DomainNodeConfigurationImpl.updateDomainNode(..)) && args(node)")
	private void logUpdateDomainNodeAudit(DomainNode node) {}
	
	/** Provides audit for starting a domain node update. */
	@Before("logUpdateDomainNodeAudit(node)")
	public void logUpdateDomainNodeAuditStart(DomainNode node) throws UserException
	{
		Object[] args = { node.getName(), DomainObjType.DOMAIN_NODE };
		InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_UPDATE_OBJECT, args);
		startUserActivity(msg);
	}
	
	/** Provides audit for end success updating a domain node. */
	@AfterReturning("logUpdateDomainNodeAudit(node)")
	public void logUpdateDomainNodeAuditSuccess(DomainNode node)
	{
		writeUserActivity(true);
	}
	
	/** Provides audit for end failed updating a domain node. */
	@AfterThrowing("logUpdateDomainNodeAudit(node)")
	public void logUpdateDomainNodeAuditFailed(DomainNode node)
	{
		writeUserActivity(false);
	}

	/** Pointcut for moving a domain node. */
	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.DomainNodeConfigurationImpl.moveObj(..)) && args(objName, srcPath, destPath)")
	private void logMoveObjAudit(String objName, String srcPath, String destPath) {}
	
	/** Provides audit for starting a domain node move. */
	@Before("logMoveObjAudit(objName, srcPath, destPath)")
	public void logMoveObjAuditStart(String objName, String srcPath, String destPath) throws UserException
	{
		Object[] args = { objName, DomainObjType.DOMAIN_NODE, destPath };
		InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_MOVE_OBJECT, args);
		startUserActivity(msg);
	}

	/** Provides audit for end success moving a domain node. */
	@AfterReturning("logMoveObjAudit(objName, srcPath, destPath)")
	public void logMoveObjAuditSuccess(String objName, String srcPath, String destPath)
	{
		writeUserActivity(true);
	}

	/** Provides audit for end failed moving a domain node. */
	@AfterThrowing("logMoveObjAudit(objName, srcPath, destPath)")
	public void logMoveObjAuditFailed(String objName, String srcPath, String destPath)
	{
		writeUserActivity(false);
	}
}
