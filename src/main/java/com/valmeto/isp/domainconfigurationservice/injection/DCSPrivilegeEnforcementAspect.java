/*
 * Checks the caller's domain privileges before DomainConfigurationServiceImpl and several
 * configuration classes run their folder, node and grid, service and license changes. Each
 * pointcut lists the method executions that need one privilege, and its before advice makes sure
 * the privilege checker component is loaded and then asks it to enforce that privilege. If the
 * check throws, the advised method never runs. Calls to updateService are checked only when the
 * service passed in is not named "_AdminConsole". The checker is fetched once and then reused
 * through a field on the single aspect instance, which all of the advice shares.
 */
package com.valmeto.isp.domainconfigurationservice.injection;

import com.valmeto.componentfw.ComponentException;
import com.valmeto.componentfw.ComponentFramework;
import com.valmeto.isp.corecommon.exceptions.UserException;
import com.valmeto.isp.corecommon.privilgeenforcer.PrivilegeCheckerComponent;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.usermanagementservice.domainprivileges.DomainPrivileges;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.DeclarePrecedence;
import org.aspectj.lang.annotation.Pointcut;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Privilege enforcer for DCS Service's components. Where an audit aspect advises the same method,
 * the audit runs first, so that a denial is audited as a failure.
 */
@Aspect
@DeclarePrecedence("*..*AuditAspect, DCSPrivilegeEnforcementAspect")
public class DCSPrivilegeEnforcementAspect
{
	/**
	 * Created eagerly when the class loads, so aspectOf never returns null and all advice works on
	 * the same privilegeChecker field.
	 */
	private static final DCSPrivilegeEnforcementAspect INSTANCE = new DCSPrivilegeEnforcementAspect();

	/** @return the one instance of this aspect, the one that the woven advice runs on */
	public static DCSPrivilegeEnforcementAspect aspectOf()
	{
		return INSTANCE;
	}

	/** Instance of PrivilegeCheckerComponent */
	PrivilegeCheckerComponent privilegeChecker = null;

	/** Pointcut for enforcing folder privileges */
	@Pointcut(	  " execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.addFolder(..)) " +
				  "||execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.updateFolder(..)) " +
				  "||execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.removeFolder(..)) " +
				  "||execution(* com.valmeto.isp.domainconfigurationservice.FolderConfigurationImpl.moveObj(..))"
				)
	private void dcsOperationsManageFoldersRequired(){}
	
	/** Enforces MANAGE_FOLDERS privilege */
	@Before("dcsOperationsManageFoldersRequired()")
	public void hasFolderOperationsPrivileges() throws UserException
	{
		// Must come first because privilegeChecker stays null until the first piece of advice
		// runs.
		initPrivilegeCheckerComponentIfNull();

		// Because this is before advice, an exception thrown here propagates to the caller and
		// stops addFolder, updateFolder, removeFolder or moveObj from running.
		privilegeChecker.checkAuthenticationAndEnforcePrivilege(DomainPrivileges.MANAGE_FOLDERS.toPrivilege());
	}
	
	/** Pointcut for enforcing Node and grid permissions */
	@Pointcut(	" execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.addGrid(..)) " +
			  	  "||execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.updateGrid(..)) " +
				  "||execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.removeGrid(..)) " +
				  "||execution(* com.valmeto.isp.domainconfigurationservice.GridConfigurationImpl.moveObj(..)) " +
				  
				  "||execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.addDomainNode(..)) " +
				  "||execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.updateDomainNode(..)) " +
				  "||execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.removeDomainNode(..)) " +
				  "||execution(* com.valmeto.isp.domainconfigurationservice.DomainNodeConfigurationImpl.moveObj(..)) " +
				  "||execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.addNodeResources(..)) " +
				  "||execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.removeNodeResources(..)) " +
				  "||execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.switchNodeType(..)) " +
				  "||execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.unassociateDomainNode(..)) " +
				  "||execution(* com.valmeto.isp.domainconfigurationservice.DomainNodeConfigurationImpl.updateNodeResources(..)) " +
				  "||execution(* com.valmeto.isp.domainconfigurationservice.DomainNodeConfigurationImpl.updateNodeOptionGroup(..))"
				)
	private void dcsOperationsManageNodeAndGridRequired(){}
	
	/** Enforces MANAGE_NODE_AND_GRID privilege */
	@Before("dcsOperationsManageNodeAndGridRequired()")
	public void hasNodeAndGridOperationsPrivileges() throws UserException
	{
		initPrivilegeCheckerComponentIfNull();

		// The same privilege covers node resource, node type and option group changes as well as
		// grid and node add, update, remove and move.
		privilegeChecker.checkAuthenticationAndEnforcePrivilege(DomainPrivileges.MANAGE_NODE_AND_GRID.toPrivilege());
	}
	
	/** Pointcut for enforcing service permissions */
	@Pointcut("  execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.addService(..)) " +
				  "||execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.removeService(..)) " +
				  "||execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.addLicense(..)) " +
				  "||execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.removeLicense(..)) " +
				  "||execution(* com.valmeto.isp.domainconfigurationservice.ServiceConfigurationImpl.moveObj(..)) "
				)
	private void dcsOperationsManageServiceRequired(){}
	
	/** Enforces MANAGE_SERVICE privilege */
	@Before("dcsOperationsManageServiceRequired()")
	public void hasManageServicePrivileges() throws UserException
	{
		initPrivilegeCheckerComponentIfNull();

		// Adding or removing licenses is gated by MANAGE_SERVICE, the same privilege as adding or
		// removing services.
		privilegeChecker.checkAuthenticationAndEnforcePrivilege(DomainPrivileges.MANAGE_SERVICE.toPrivilege());
	}
	
	
	/** Pointcut for enforcing  permission required to update services other than administrator service */
	
	@Pointcut("execution(* com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl.updateService(..)) && args(applicationService)")
	private void dcsOperationsUpdateService(ApplicationService applicationService) {}
	
	/**Enforces MANAGE_SERVICE privilege on logged in user*/
	@Before("dcsOperationsUpdateService(applicationService)")
	public void hasManageServicePrivilegesForUpdateService(ApplicationService applicationService) throws UserException
	{
		//If administrator service
		if(applicationService.getName().equalsIgnoreCase("_AdminConsole"))
		{
			// The name is compared ignoring case, so "_adminconsole" also returns here and
			// updateService runs without this advice checking MANAGE_SERVICE.
			return;
		}

		//else
		initPrivilegeCheckerComponentIfNull();

		privilegeChecker.checkAuthenticationAndEnforcePrivilege(DomainPrivileges.MANAGE_SERVICE.toPrivilege());
	}
	
	
	/**
	 * Looks up the checker only while the field is null and keeps the result, so later calls by
	 * any advice on the shared instance skip the lookup.
	 */
	private void initPrivilegeCheckerComponentIfNull() throws UserException
	{
		if(privilegeChecker == null)
		{
			try
			{
				// The component is looked up by name and cast. If the component registered under
				// that name is of another type, the cast throws ClassCastException, which is not
				// wrapped below.
				privilegeChecker = (PrivilegeCheckerComponent)ComponentFramework.getInstance().getComponent("PrivilegeCheckerComponent");
			}
			catch (ComponentException exception)
			{
				// Wrapped so the failure fits the UserException that the advice methods declare.
				// The field stays null, so the next advised call tries the lookup again.
				throw new UserException(exception);
			}
		}
	}

	/** Marks a folder operation that needs the MANAGE_FOLDERS privilege. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface CheckFolderOperationsPrivileges
	{
	}
}
